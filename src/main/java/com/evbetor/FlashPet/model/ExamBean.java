/*
 * Read-only values for one exam video: the video and cover addresses, the member's name and
 * picture, and the frame size.
 */
package com.evbetor.FlashPet.model;

/**
 * A member's exam video shown as an example for a course.
 */
public class ExamBean {
    private String videoUrl;
    private String coverUrl;
    private String memberName;
    private String memberImage;
    /**
     * Width and height together give the video's aspect ratio, for example 720 by 1280 for an
     * upright frame.
     */
    private int width;
    private int height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
