package com.evbetor.FlashPet.model;

/**
 * A customer-service conversation in the message list; an empty csId stands for the notifications.
 */
public class LetterBean {
    private String csId;
    private String csName;
    private String csImage;
    private String time;
    private String content;
    private boolean hasUnread;

    public String getCsId() {
        return csId;
    }

    public String getCsName() {
        return csName;
    }

    public String getCsImage() {
        return csImage;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isHasUnread() {
        return hasUnread;
    }
}
