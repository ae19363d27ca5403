package com.evbetor.FlashPet.model.uploadmodel;

import java.util.List;

/**
 * A party comment posted from the banner release screen.
 */
public class UpQRJ {
    private String objectId;
    private String content;
    private List<String> images;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
