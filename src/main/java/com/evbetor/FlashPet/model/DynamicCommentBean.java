/*
 * Holds one comment with its action buttons and its child comments, and carries all three across
 * Android Parcels. writeToParcel writes the comment, then the buttons, then the child list, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 * CommentBean adds a transient ReplyBean that the client fills with the replies it has paged in.
 * ReplyBean works on its own copy of the list it is given and puts new replies at the front.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a post; the same shape as CommentModel, with ReplyBean directly under this class.
 */
public class DynamicCommentBean implements Parcelable {
    private CommentBean comment;
    private CommentModel.ButtonsBean buttons;
    private List<CommentBean> childComments;

    public DynamicCommentBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a change of order on one side only would
     * make every later field read the wrong bytes.
     */
    protected DynamicCommentBean(Parcel in) {
        comment = in.readParcelable(CommentBean.class.getClassLoader());
        // Buttons go through CommentModel's static read and write pair rather than readParcelable,
        // so this line and its twin in writeToParcel must stay matched.
        buttons = CommentModel.ButtonsBean.read(in);
        // Rebuilds the child list as a new ArrayList, using CommentBean.CREATOR for each element.
        childComments = in.createTypedArrayList(CommentBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(comment, flags);
        CommentModel.ButtonsBean.write(buttons, dest);
        dest.writeTypedList(childComments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel in) {
            return new DynamicCommentBean(in);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /** Null for a reply wrapped on the client. */
    public CommentModel.ButtonsBean getButtons() {
        return buttons;
    }

    public List<CommentBean> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<CommentBean> childComments) {
        this.childComments = childComments;
    }

    public static class CommentBean extends CommentModel.BaseComment {
        /**
         * No Parcel code in this class reads this field, so a CommentBean rebuilt from a Parcel
         * starts with a null replyBean. Being transient, it is also skipped by Java serialization.
         */
        private transient ReplyBean replyBean;

        /**
         * Only the superclass reads from the Parcel, which is why replyBean is null after
         * unparcelling.
         */
        protected CommentBean(Parcel in) {
            super(in);
        }

        public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
            @Override
            public CommentBean createFromParcel(Parcel in) {
                return new CommentBean(in);
            }

            @Override
            public CommentBean[] newArray(int size) {
                return new CommentBean[size];
            }
        };

        public ReplyBean getReplyBean() {
            return replyBean;
        }

        public void setReplyBean(ReplyBean replyBean) {
            this.replyBean = replyBean;
        }
    }

    /** The replies of one comment loaded so far, up to page. */
    public static class ReplyBean {
        /**
         * Page number of the last page of replies that was loaded.
         */
        private int page;
        private List<DynamicCommentBean> commentList;

        public ReplyBean(int page, List<DynamicCommentBean> list) {
            this.page = page;
            // Copies the given list, so later changes to the caller's list do not show here, and
            // addReply still works when the caller's list is fixed-size. A null list throws
            // NullPointerException.
            this.commentList = new ArrayList<>(list);
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<DynamicCommentBean> getCommentList() {
            return commentList;
        }

        /** A reply just written goes on top. */
        public void addReply(DynamicCommentBean reply) {
            // Inserting at index 0 shifts the older replies down, so the newest reply is shown
            // first.
            commentList.add(0, reply);
        }
    }
}
