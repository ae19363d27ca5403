package com.evbetor.FlashPet.model;

/**
 * A hot topic; isNew marks one the user typed (client-side).
 */
public class TipsBean {
    private String title;
    private boolean isCustom;
    private boolean isNew;

    public String getTitle() {
        return title;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
