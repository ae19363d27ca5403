/*
 * Request body that sends an exam video for review: the course, the pet's name, the frame size,
 * and the cover and video addresses. Every field has a getter and a setter.
 */
package com.evbetor.FlashPet.model.uploadmodel;

/**
 * An exam video sent for review.
 */
public class UpExamBean {
    /**
     * Ties the video to the course whose exam it answers.
     */
    private String courseId;
    private String petName;
    /**
     * Frame size of the video in pixels; width and height stay 0 until set.
     */
    private int width;
    private int height;
    /**
     * Address of the cover picture shown before the video plays.
     */
    private String coverUrl;
    private String videoUrl;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
