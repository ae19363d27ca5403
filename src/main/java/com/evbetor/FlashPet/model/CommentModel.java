/*
 * Carries a comment, its buttons state and its first replies across Android parcels. writeToParcel
 * writes comment as a nested parcelable, buttons in ButtonsBean's own presence-byte format, and
 * childComments as a typed list. The Parcel constructor reads them back in that same order.
 * BaseComment holds the parcelled server fields. CommentBean adds a transient ReplyBean of reply
 * pages loaded on the client, which no writeToParcel here writes, so it is null after a parcel
 * round trip while replyPage survives.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a course, article or party, with its buttons state and first replies.
 * Comment times are epoch seconds; images is never null in a server reply.
 */
public class CommentModel implements Parcelable {
    private CommentBean comment;
    private ButtonsBean buttons;
    private List<CommentBean> childComments;

    public CommentModel() {
    }

    protected CommentModel(Parcel in) {
        // Reads must follow the exact order of writeToParcel; a field added to one must go into
        // the other at the same position.
        comment = in.readParcelable(CommentBean.class.getClassLoader());
        // ButtonsBean is not Parcelable, so it is read by hand; a null buttons survives the round
        // trip as a single 0 byte.
        buttons = ButtonsBean.read(in);
        // createTypedArrayList gives null where writeTypedList was given null, so a null
        // childComments stays null.
        childComments = in.createTypedArrayList(CommentBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(comment, flags);
        ButtonsBean.write(buttons, dest);
        dest.writeTypedList(childComments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /** Null for a reply wrapped on the client. */
    public ButtonsBean getButtons() {
        return buttons;
    }

    public List<CommentBean> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<CommentBean> childComments) {
        this.childComments = childComments;
    }

    /** What the current member may do with a comment: thumbUp = liked by me, delete = may delete. */
    public static class ButtonsBean {
        private boolean thumbUp;
        private boolean delete;

        static ButtonsBean read(Parcel in) {
            // A leading 0 byte means the writer had null; otherwise two flag bytes follow.
            // Example: liked and not deletable is written as 1, 1, 0 and read back as thumbUp
            // true, delete false.
            if (in.readByte() == 0) return null;
            ButtonsBean b = new ButtonsBean();
            b.thumbUp = in.readByte() != 0;
            b.delete = in.readByte() != 0;
            return b;
        }

        static void write(ButtonsBean b, Parcel dest) {
            // The presence byte must come first, because read decides from it whether any more
            // bytes belong to this bean.
            dest.writeByte((byte) (b == null ? 0 : 1));
            if (b != null) {
                dest.writeByte((byte) (b.thumbUp ? 1 : 0));
                dest.writeByte((byte) (b.delete ? 1 : 0));
            }
        }

        public boolean isThumbUp() {
            return thumbUp;
        }

        public void setThumbUp(boolean thumbUp) {
            this.thumbUp = thumbUp;
        }

        public boolean isDelete() {
            return delete;
        }
    }

    /** The server fields of a comment, shared with DynamicCommentBean.CommentBean. */
    public abstract static class BaseComment implements Parcelable {
        private String id;
        private String commenterId;
        private String commenterName;
        private String commenterImage;
        private boolean isCustomerService;
        private long commentTime;
        /**
         * Like count, an int, separate from ButtonsBean.thumbUp, which only says whether the
         * current member liked it.
         */
        private int thumbUp;
        private String content;
        private List<String> images;
        private int comments;
        private int totalPage;
        private String targetId;
        private String targetName;
        /** Reply pages loaded so far (client-side). */
        private int replyPage;

        protected BaseComment() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a subclass that parcels
         * fields of its own has to read them after this call and write them after
         * super.writeToParcel.
         */
        protected BaseComment(Parcel in) {
            id = in.readString();
            commenterId = in.readString();
            commenterName = in.readString();
            commenterImage = in.readString();
            isCustomerService = in.readByte() != 0;
            commentTime = in.readLong();
            thumbUp = in.readInt();
            content = in.readString();
            // createStringArrayList returns null where a null list was written, so images keeps
            // its null or non-null state.
            images = in.createStringArrayList();
            comments = in.readInt();
            totalPage = in.readInt();
            targetId = in.readString();
            targetName = in.readString();
            // replyPage is parcelled, so the count of loaded reply pages survives a parcel even
            // though the pages themselves in replyBean do not.
            replyPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(commenterId);
            dest.writeString(commenterName);
            dest.writeString(commenterImage);
            dest.writeByte((byte) (isCustomerService ? 1 : 0));
            dest.writeLong(commentTime);
            dest.writeInt(thumbUp);
            dest.writeString(content);
            dest.writeStringList(images);
            dest.writeInt(comments);
            dest.writeInt(totalPage);
            dest.writeString(targetId);
            dest.writeString(targetName);
            dest.writeInt(replyPage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getCommenterId() {
            return commenterId;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public String getCommenterImage() {
            return commenterImage;
        }

        public boolean isCustomerService() {
            return isCustomerService;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public int getThumbUp() {
            return thumbUp;
        }

        public void setThumbUp(int thumbUp) {
            this.thumbUp = thumbUp;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        public int getReplyPage() {
            return replyPage;
        }

        public void setReplyPage(int replyPage) {
            this.replyPage = replyPage;
        }
    }

    /**
     * Its only constructor takes a Parcel, so here instances come through CREATOR.
     */
    public static class CommentBean extends BaseComment {
        /** Loaded reply pages (client-side; shown in place of childComments). */
        private transient ReplyBean replyBean;

        /**
         * No fields of its own are parcelled, so replyBean is null after unparcelling.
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

        /** The replies of one comment loaded so far, up to page. */
        public static class ReplyBean {
            private int page;
            private List<CommentModel> commentList;

            public ReplyBean(int page, List<CommentModel> list) {
                this.page = page;
                // Copies the given list, so later addReply calls leave the caller's list
                // untouched; list must not be null or the copy throws.
                this.commentList = new ArrayList<>(list);
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public List<CommentModel> getCommentList() {
                return commentList;
            }

            /** A reply just written goes on top. */
            public void addReply(CommentModel reply) {
                // Index 0 shifts every reply already held down by one, so any position an adapter
                // keeps for them moves by one too.
                commentList.add(0, reply);
            }
        }
    }
}
