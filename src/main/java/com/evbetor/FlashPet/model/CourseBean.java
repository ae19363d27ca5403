/*
 * A course list entry that can be parcelled and shown in a list with two row types. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, so both must change
 * together. getItemType turns isVideo into the row type: true gives 0, false gives 1.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A course in a list: a video course (item type 0) or an article (item type 1).
 * duration is in seconds, view the number of viewers.
 */
public class CourseBean implements Parcelable, MultiItemEntity {
    private String id;
    private String title;
    private String cover;
    private int view;
    private float star;
    private int duration;
    private boolean isVideo;
    private String media;

    public CourseBean() {
    }

    protected CourseBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        view = in.readInt();
        star = in.readFloat();
        duration = in.readInt();
        // The boolean travels as one byte; any non-zero byte reads back as true.
        isVideo = in.readByte() != 0;
        media = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(view);
        dest.writeFloat(star);
        dest.writeInt(duration);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(media);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds entries through the protected Parcel constructor; newArray only sizes an empty
     * array.
     */
    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Example: a video course with isVideo true gives 0, an article with false gives 1; no
        // other value is possible.
        return isVideo ? 0 : 1;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getView() {
        return view;
    }

    public float getStar() {
        return star;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isIsVideo() {
        return isVideo;
    }

    public String getMedia() {
        return media;
    }
}
