/*
 * Request body for a new post. Callers set the type, text, place and coordinates, plus a list of
 * media items. Each MediasBean is built whole by its constructor, and only its cover can be
 * changed later.
 */
package com.evbetor.FlashPet.model.uploadmodel;

import java.util.List;

/**
 * A new post; type 0 = normal post, 1-4 = question kinds.
 */
public class UpDynamicBean {
    /**
     * 0 is a normal post; 1 to 4 are question kinds.
     */
    private int type;
    private String title;
    private String subject;
    private String address;
    private String content;
    /**
     * Latitude and longitude stay 0.0 if never set.
     */
    private double lat;
    private double lng;
    /**
     * Pictures and videos, in the order given.
     */
    private List<MediasBean> medias;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMedias(List<MediasBean> medias) {
        this.medias = medias;
    }

    /** An uploaded picture or video; cover is the video's frame picture. */
    public static class MediasBean {
        private String url;
        private int width;
        private int height;
        /**
         * Tells a video from a picture; cover applies to videos.
         */
        private boolean isVideo;
        private String cover;

        /**
         * Sets every field at once.
         */
        public MediasBean(String url, int width, int height, boolean isVideo, String cover) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.isVideo = isVideo;
            this.cover = cover;
        }

        /**
         * The only setter, so the cover can be filled in after the item is built.
         */
        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
