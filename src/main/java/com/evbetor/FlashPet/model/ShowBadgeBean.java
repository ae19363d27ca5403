package com.evbetor.FlashPet.model;

import java.io.Serializable;
/**
 * A badge the server wants shown at start (dialog.badge.ShowBadgeDialog).
 */
public class ShowBadgeBean implements Serializable {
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
