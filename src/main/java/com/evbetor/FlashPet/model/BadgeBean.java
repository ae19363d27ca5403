package com.evbetor.FlashPet.model;

import java.io.Serializable;
import java.util.List;

/**
 * A badge; a multi-level badge lists its levels in badges (null for a single one). isChecked = earned.
 */
public class BadgeBean implements Serializable {
    private String id;
    private String name;
    private String image;
    private String imageGray;
    private String condition;
    private boolean isChecked;
    private List<BadgeBean> badges;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageGray() {
        return imageGray;
    }

    public String getCondition() {
        return condition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public List<BadgeBean> getBadges() {
        return badges;
    }
}
