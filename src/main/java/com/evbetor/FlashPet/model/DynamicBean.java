/*
 * A feed post that drives a two-type list through getItemType and is compared by id alone. Two
 * instances with the same id are equal and hash alike even when counts or the like flag differ, so
 * a refreshed copy replaces or finds the old one in sets and lists. The first flag is transient
 * and so is left out of Java serialization. OwnerBean and MediasBean are nested holders for the
 * author and one media entry; the latter is extended by DynamicBeanS.MediasBean.
 */
package com.evbetor.FlashPet.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

/**
 * A post in a feed. type 0 = normal post (item type 0), 1-4 = question, discussion, adoption, help
 * (item type 1). thumbUp counts likes, isThumbUp says whether I liked it. Equal by id.
 */
public class DynamicBean implements MultiItemEntity {
    private String id;
    private String ownerId;
    private OwnerBean owner;
    private int type;
    private String title;
    private String content;
    private String cover;
    private int width;
    private int height;
    private boolean coverIsVideo;
    private int thumbUp;
    private boolean isThumbUp;
    private int comments;
    /** Pinned at the top of the feed (client-side). */
    private transient boolean first;

    @Override
    public int getItemType() {
        // Example: type 0 gives row type 0; types 1 to 4, and any other non-zero value, give row
        // type 1.
        return type == 0 ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null id equal only another null id; subclass instances also pass
        // the instanceof check.
        return o instanceof DynamicBean && Objects.equals(id, ((DynamicBean) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal posts hash alike; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCoverIsVideo() {
        return coverIsVideo;
    }

    public int getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public boolean isThumbUp() {
        return isThumbUp;
    }

    /**
     * Changes only the flag, not the count; callers that toggle a like update both to keep them in
     * step.
     */
    public void setThumbUp(boolean thumbUp) {
        isThumbUp = thumbUp;
    }

    public int getComments() {
        return comments;
    }

    public boolean isFirst() {
        return first;
    }

    /**
     * Transient and set only on the client, so it is false in any freshly parsed post until set
     * here.
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    /** The author of a post. */
    public static class OwnerBean {
        private String name;
        private String image;
        private boolean isCustomerService;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isCustomerService() {
            return isCustomerService;
        }
    }

    /** A picture or video of a post. */
    public static class MediasBean {
        private String url;
        private boolean isVideo;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isIsVideo() {
            return isVideo;
        }

        /** For Kotlin's {@code media.isVideo}. */
        public boolean getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }
    }
}
