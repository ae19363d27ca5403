package com.evbetor.FlashPet.model;

/**
 * A party (offline event); startTime in epoch seconds, contentUrl may hold @T/@M placeholders.
 */
public class ActivityBean {
    private String id;
    private String title;
    private String cover;
    private long startTime;
    private String address;
    private String contentUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAddress() {
        return address;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
