package com.evbetor.FlashPet.model;

import java.util.List;

/**
 * A group of member tags; singleCheck allows one checked tag in the group.
 */
public class LabelBean {
    private String category;
    private boolean singleCheck;
    private List<TagsBean> tags;

    public String getCategory() {
        return category;
    }

    public boolean isSingleCheck() {
        return singleCheck;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    /** A tag; the checked ones are posted back as they are. */
    public static class TagsBean {
        private String name;
        private boolean isChecked;

        public String getName() {
            return name;
        }

        public boolean isIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
