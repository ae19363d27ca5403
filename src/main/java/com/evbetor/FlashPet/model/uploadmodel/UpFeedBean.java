package com.evbetor.FlashPet.model.uploadmodel;

import java.util.List;

/**
 * Feedback body (content and uploaded pictures); UserDb also keeps its search histories in images.
 */
public class UpFeedBean {
    private String content;
    private List<String> images;

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
