/*
 * Holds the full detail of one post. owner reuses DynamicBean.OwnerBean. medias holds
 * DynamicBeanS.MediasBean, which extends DynamicBean.MediasBean with id, size and position and
 * adds parcelling and a list row type. The outer class is neither Parcelable nor a list item; only
 * its media entries can be parcelled or shown as rows. linkedProduct is a nested holder of display
 * strings for one shop product.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A post in detail. createTime is a display string; linkedProduct is null when no product is linked.
 */
public class DynamicBeanS {
    private String ownerId;
    private DynamicBean.OwnerBean owner;
    private String title;
    private String content;
    private String createTime;
    private String address;
    private String subject;
    private int type;
    /**
     * Inside this class the simple name MediasBean means the nested DynamicBeanS.MediasBean, so
     * these entries carry id, size and position.
     */
    private List<MediasBean> medias;
    private ProductBean linkedProduct;

    public String getOwnerId() {
        return ownerId;
    }

    public DynamicBean.OwnerBean getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAddress() {
        return address;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public List<MediasBean> getMedias() {
        return medias;
    }

    public ProductBean getLinkedProduct() {
        return linkedProduct;
    }

    /** A shop product shown under the post. */
    public static class ProductBean {
        private String name;
        private String unitPrice;
        /**
         * Kept as a string like unitPrice; both are shown as given with no comparison or
         * arithmetic here.
         */
        private String origUnitPrice;
        private String image;
        private String taobaoUrl;

        public String getName() {
            return name;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getOrigUnitPrice() {
            return origUnitPrice;
        }

        public String getImage() {
            return image;
        }

        public String getTaobaoUrl() {
            return taobaoUrl;
        }
    }

    /** A picture (item type 1) or video (item type 2) with its size and place in the post. */
    public static class MediasBean extends DynamicBean.MediasBean implements Parcelable, MultiItemEntity {
        private String id;
        private int width;
        private int height;
        private int position;

        /**
         * An entry built this way starts with null url and id, isVideo false and zero size and
         * position until the setters fill them.
         */
        public MediasBean() {
        }

        protected MediasBean(Parcel in) {
            // url and isVideo are private in the parent, so they go through its setters. The order
            // url, isVideo, id, width, height, position must match writeToParcel.
            setUrl(in.readString());
            setIsVideo(in.readByte() != 0);
            id = in.readString();
            width = in.readInt();
            height = in.readInt();
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getUrl());
            // isIsVideo and getIsVideo read the same parent field, so either gives the same byte.
            dest.writeByte((byte) (isIsVideo() ? 1 : 0));
            dest.writeString(id);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(position);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Unparcelled entries are always this subclass, never a plain DynamicBean.MediasBean,
         * because the parent is not Parcelable.
         */
        public static final Creator<MediasBean> CREATOR = new Creator<MediasBean>() {
            @Override
            public MediasBean createFromParcel(Parcel in) {
                return new MediasBean(in);
            }

            @Override
            public MediasBean[] newArray(int size) {
                return new MediasBean[size];
            }
        };

        @Override
        public int getItemType() {
            // Example: a video gives 2 and a picture gives 1; no entry here gives 0.
            return isIsVideo() ? 2 : 1;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
