/*
 * Holds the detail of a course or article, with nested holders for chapters, subtitle lines, tags
 * and linked products. Only SubTitleBean is Parcelable, so subtitle lines can be sent through a
 * parcel on their own while the outer detail, chapters, tags and tools cannot. Every type here has
 * getters only, so values reach it only by filling the fields directly.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Course or article detail. duration is in seconds; fileId is the article page URL (may hold @T/@M).
 */
public class CourseDetailBean {
    private String title;
    private String subtitle;
    private int duration;
    private float star;
    private String coverInDetail;
    private String memo;
    private List<TagDetailsBean> tagInfos;
    private boolean showChapter;
    private boolean hasTest;
    private boolean showTeacher;
    private List<ToolDetailsBean> tools;
    /**
     * Chapters are read in list order; each one's duration marks where it ends, so the previous
     * entry's end is where the next begins.
     */
    private List<DetailsBean> chapters;
    private String media;
    /**
     * Subtitle lines in the order given; each line carries its own begin and end, so no order is
     * required to decide which line a second falls in.
     */
    private List<SubTitleBean> courseSubtitles;
    private String adFile;
    private String adUrl;
    private int adSeconds;
    private boolean foreColorIsBlack;
    private String fileId;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDuration() {
        return duration;
    }

    public float getStar() {
        return star;
    }

    public String getCoverInDetail() {
        return coverInDetail;
    }

    public String getMemo() {
        return memo;
    }

    public List<TagDetailsBean> getTagInfos() {
        return tagInfos;
    }

    public boolean isShowChapter() {
        return showChapter;
    }

    public boolean isHasTest() {
        return hasTest;
    }

    public boolean isShowTeacher() {
        return showTeacher;
    }

    public List<ToolDetailsBean> getTools() {
        return tools;
    }

    public List<DetailsBean> getChapters() {
        return chapters;
    }

    public String getMedia() {
        return media;
    }

    public List<SubTitleBean> getCourseSubtitles() {
        return courseSubtitles;
    }

    public String getAdFile() {
        return adFile;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdSeconds() {
        return adSeconds;
    }

    public boolean isForeColorIsBlack() {
        return foreColorIsBlack;
    }

    public String getFileId() {
        return fileId;
    }

    /** A chapter: duration is the second at which it ends in the video. */
    public static class DetailsBean {
        private String name;
        private String cover;
        private String memo;
        private String description;
        /**
         * Float, unlike the outer int duration, so a chapter can end between whole seconds.
         * Example: 12.5 ends half a second after second 12.
         */
        private float duration;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getMemo() {
            return memo;
        }

        public String getDescription() {
            return description;
        }

        public float getDuration() {
            return duration;
        }
    }

    /** One subtitle line, shown from begin to end (seconds). */
    public static class SubTitleBean implements Parcelable {
        private float begin;
        private float end;
        private String content;

        /**
         * Reads begin, end and content in the order writeToParcel writes them; both must change
         * together.
         */
        protected SubTitleBean(Parcel in) {
            begin = in.readFloat();
            end = in.readFloat();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(begin);
            dest.writeFloat(end);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor is protected, so code outside this package and its subclasses
         * unparcels lines only through CREATOR.
         */
        public static final Creator<SubTitleBean> CREATOR = new Creator<SubTitleBean>() {
            @Override
            public SubTitleBean createFromParcel(Parcel in) {
                return new SubTitleBean(in);
            }

            @Override
            public SubTitleBean[] newArray(int size) {
                return new SubTitleBean[size];
            }
        };

        public float getBegin() {
            return begin;
        }

        public float getEnd() {
            return end;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Wraps one tag string, read through getTag.
     */
    public static class TagDetailsBean {
        private String tag;

        public String getTag() {
            return tag;
        }
    }

    /** A product the course uses, sold in the shop. */
    public static class ToolDetailsBean {
        private String name;
        private String image;
        /**
         * Prices are kept as strings and shown as given; no arithmetic is done on them here.
         */
        private String unitPrice;
        private String taobaoUrl;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getTaobaoUrl() {
            return taobaoUrl;
        }
    }
}
