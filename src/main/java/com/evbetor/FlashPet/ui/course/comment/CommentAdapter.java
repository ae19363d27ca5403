/*
 * Renders each comment as a row. The row shows the avatar (with a customer-service tag), name,
 * formatted time, like state and count, text, an image grid that opens a full-screen preview, and
 * a nested list of replies. Taps on delete, the praise area, reply count, avatar and name go to
 * the adapter's item-child click listener. Taps inside a nested reply list go to the
 * OnItemListener, so setOnItemListener must be called before any row with replies can be tapped.
 * The context passed in must be an Activity, because the image preview casts it to one.
 */
package com.evbetor.FlashPet.ui.course.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.CommentModel;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TimeUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.ninegridlayout.NineGridLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

    /**
     * Scratch references that are overwritten on every convert; they point at the views of
     * whichever row was bound last.
     */
    private NineGridLayout nineView;
    private CombinationHead civ_head;
    private Animation scalePraise;
    private Context context;
    private OnItemListener onItemListener;
    /**
     * The context is kept apart from mContext because the preview launch casts this one to
     * Activity.
     */
    public CommentAdapter(int layoutResId, List<CommentModel> data, Context context) {
        super(layoutResId, data);
        scalePraise = AnimationUtils.loadAnimation(context, R.anim.praise_scale);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        nineView = helper.getView(R.id.nineView);
        civ_head = helper.getView(R.id.civ_head);


        Glide.with(mContext).load(item.getComment().getCommenterImage()).apply(GlideUtils.HeadOptions())
                .into(civ_head.showTag(item.getComment().isCustomerService()).getHeadView());
        // setGone(id, flag) shows the view when the flag is true and hides it when false, so
        // delete appears only when isDelete() is true. The like icon and count colour both follow
        // isThumbUp().
        helper.setText(R.id.tv_name, item.getComment().getCommenterName())
                .setText(R.id.tv_time, TimeUtils.formatTime(item.getComment().getCommentTime()))
                .setText(R.id.tv_praise_num, item.getComment().getThumbUp() + "")
                .setImageResource(R.id.iv_praise, item.getButtons().isThumbUp() ?
                        R.drawable.ic_praised : R.drawable.ic_unpraise)
                .setTextColor(R.id.tv_praise_num, ContextCompat.getColor(mContext,
                        item.getButtons().isThumbUp() ? R.color.yellow : R.color.tc22))
                .setText(R.id.tv_content, item.getComment().getContent())
                .setGone(R.id.tv_delete, item.getButtons().isDelete())
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.tv_reply_num)
                .addOnClickListener(R.id.civ_head)
                .addOnClickListener(R.id.tv_name);

        List<String> images = item.getComment().getImages();
        if(images.size() > 0){
            nineView.setVisibility(View.VISIBLE);
            // Recycled rows still hold the previous comment's images, so the grid is emptied
            // before it is refilled.
            nineView.removeAllViews();
            ImageView[] views = new ImageView[images.size()];
            for(int i = 0; i < images.size(); i ++){
                // A final copy of the index lets each click open the preview at its own image;
                // tapping the third of five opens at position 2.
                final int imagePosition = i;
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null);
                views[i] = view.findViewById(R.id.iv_pic);
                Glide.with(mContext).load(images.get(i)).apply(GlideUtils.PicOptions()).into(views[i]);
                nineView.addView(view);
                nineView.requestLayout();
                view.setOnClickListener(view1 -> {
                    // The list is built from every image at click time, so the preview can swipe
                    // through the whole set and not just the tapped one.
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String path : images) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(path);
                        selectList.add(localMedia);
                    }
                    PictureSelector.create((Activity) context)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(imagePosition, selectList);
                });
            }
        }else nineView.setVisibility(View.GONE);

        RecyclerView rvReply = helper.getView(R.id.rvReply);
        // A fresh layout manager is set on every bind, including for recycled rows.
        rvReply.setLayoutManager(new LinearLayoutManager(mContext));
        if(item.getChildComments() != null && item.getChildComments().size() > 0){
            rvReply.setVisibility(View.VISIBLE);
            // The reply adapter takes CommentModel, so each child CommentBean is wrapped in a
            // model with only its comment set.
            List<CommentModel> replys = new ArrayList<>();
            for (CommentModel.CommentBean commentBean : item.getChildComments()) {
                CommentModel itemComment = new CommentModel();
                itemComment.setComment(commentBean);
                replys.add(itemComment);
            }
            CommentReplyAdapter commentReplyAdapter = new CommentReplyAdapter(R.layout.item_simple_comment, replys);
            // Both forwards pass this row's reply adapter, so the listener can read the tapped
            // reply from that adapter's data.
            commentReplyAdapter.setOnItemClickListener((adapter, view, position) -> {
                onItemListener.click(commentReplyAdapter, view, position);
            });
            commentReplyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onItemListener.ChildClick(commentReplyAdapter, view, position);
            });
            rvReply.setAdapter(commentReplyAdapter);
            // replies are loaded ten per page; show how many are still hidden
            if (item.getComment().getComments() == 0) {
                // No replies at all, so the reply toggle is hidden.
                helper.setGone(R.id.tv_reply_num, false);
            }else if (item.getComment().getComments() - item.getComment().getReplyPage() * 10 > 0){
                // Remaining = total minus ten per loaded page; for example, 25 comments with
                // replyPage 1 gives 15, which shows the toggle with 15 in its text.
                helper.setGone(R.id.tv_reply_num, true).setText(R.id.tv_reply_num, String.format("展开%s条回复",item.getComment().getComments() - item.getComment().getReplyPage() * 10));
            }else {
                // Reached when every reply is loaded; for example, 20 comments with replyPage 2
                // gives 0, and the toggle is hidden.
                helper.setGone(R.id.tv_reply_num, false).setText(R.id.tv_reply_num, "收起");
            }

            // Without a reply bean, or with page 0, the row keeps only the child comments built
            // above. Otherwise the loaded page is merged in by showReply.
            if (item.getComment().getReplyBean() == null || item.getComment().getReplyBean().getPage() == 0) {
                rvReply.setVisibility(View.VISIBLE);
            }else {
                showReply(rvReply, commentReplyAdapter, item.getComment().getReplyBean());
            }
        }else {
            rvReply.setVisibility(View.GONE);
            helper.setGone(R.id.tv_reply_num, false);

        }
    }


    /**
     * Page 1 replaces the adapter's data with that page's list. Any later page appends its list to
     * the rows already present.
     */
    public void showReply(RecyclerView rvReply, CommentReplyAdapter commentReplyAdapter, CommentModel.CommentBean.ReplyBean replyBean) {
            rvReply.setVisibility(View.VISIBLE);
            if (replyBean.getPage() == 1) {
                commentReplyAdapter.setNewData(replyBean.getCommentList());
            }else {
                commentReplyAdapter.addData(replyBean.getCommentList());
            }
    }
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
    /**
     * Receives taps from nested reply lists together with the reply adapter they came from;
     * ChildClick covers taps on child views inside a reply row.
     */
    public interface OnItemListener {
        void click(CommentReplyAdapter commentReplyAdapter,View view,int position);
        void  ChildClick(CommentReplyAdapter commentReplyAdapter,View view,int position);
    }
}
