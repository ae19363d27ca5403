package com.evbetor.FlashPet.model;

/**
 * A badge the server wants shown at start (dialog.badge.ShowBadgeDialog).
 */
public class ShowBadgeBean {
    private String name;
    private String image;
    private String condition;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCondition() {
        return condition;
    }
}
