package com.evbetor.FlashPet.model.uploadmodel;

import java.util.List;

/**
 * A new comment on objectId (a post, course, article, party, or a comment for a reply to targetId).
 */
public class UpCommentBean {
    private String objectId;
    private String targetId;
    private String targetName;
    private String content;
    private List<String> images;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
