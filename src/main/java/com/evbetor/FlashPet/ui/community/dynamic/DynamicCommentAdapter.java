/*
 * Binds one top-level comment per row and nests its replies in a second list. convert fills in the
 * text, the praise icon, the delete and author markers and the avatar. It then wraps each child
 * CommentBean in a fresh DynamicCommentBean for a DynamicReplyAdapter, whose item and child clicks
 * go to the OnItemListener set through setOnItemListener. The reply link shows how many replies
 * lie beyond the loaded pages, and showReply pushes a fetched page into the nested list. Attached
 * images fill a nine-grid, and tapping a tile opens a full-screen preview of the whole set.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.DynamicCommentBean;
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

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicCommentBean, BaseViewHolder> {

    private OnItemListener onItemListener;
    /**
     * Compared with each comment's commenter id to decide the author tag, and handed to every
     * nested reply adapter. equals is called on it, so it must not be null.
     */
    private String ownerId;

    public DynamicCommentAdapter(int layoutResId, @Nullable List<DynamicCommentBean> data, String ownerid) {
        super(layoutResId, data);

        this.ownerId = ownerid;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentBean bean) {

        // Delete visibility and the praise icon come from the bean's button flags, not from the
        // comment. The child-click ids registered here go to the base adapter's own child-click
        // hook, not to OnItemListener.
        helper.setText(R.id.tv_name, bean.getComment().getCommenterName())
                .setText(R.id.tv_praise_num, bean.getComment().getThumbUp() +"")
                .setText(R.id.tv_content, bean.getComment().getContent())
                .setText(R.id.tv_time, TimeUtils.formatTime(bean.getComment().getCommentTime()))
                .setVisible(R.id.tv_delete,bean.getButtons().isDelete())
                .setImageResource(R.id.iv_praise, bean.getButtons().isThumbUp()?R.drawable.ic_praised:R.drawable.ic_unpraise)
                .setVisible(R.id.tv_author, ownerId.equals(bean.getComment().getCommenterId()))
                .addOnClickListener(R.id.civ_head)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.tv_reply_num);

        CombinationHead view = helper.getView(R.id.civ_head);
        // showTag sets the customer-service marker on the combined head and returns that head, so
        // the avatar is loaded into its inner head view.
        Glide.with(mContext).load(bean.getComment().getCommenterImage())
                .apply(GlideUtils.HeadOptions()).into(view
                .showTag(bean.getComment().isCustomerService())
                .getHeadView());


        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager is set on every bind because the row, and this nested list with it,
        // may be recycled from another comment.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        //判断评论集合是否为空
        if (bean.getChildComments() != null && bean.getChildComments().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            List<DynamicCommentBean> list = new ArrayList<>();
            for (DynamicCommentBean.CommentBean commentBean : bean.getChildComments()) {
                DynamicCommentBean bean1 = new DynamicCommentBean();
                bean1.setComment(commentBean);
                list.add(bean1);
            }
            DynamicReplyAdapter dynamicReplyAdapter = new DynamicReplyAdapter(R.layout.item_simple_comment, list, ownerId);

            // The nested adapter itself is forwarded, not the lambda's adapter argument, so the
            // listener receives it typed as DynamicReplyAdapter.
            dynamicReplyAdapter.setOnItemClickListener((adapter, view1, position) -> {
                onItemListener.click(dynamicReplyAdapter, view1, position);
            });
            dynamicReplyAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
                onItemListener.ChildClick(dynamicReplyAdapter, view1, position);
            });

            recyclerView.setAdapter(dynamicReplyAdapter);

            if (bean.getComment().getComments() == 0) {
                helper.setGone(R.id.tv_reply_num, false);
            } else {
                // Remaining replies are the total minus ten for each loaded reply page. For
                // example, 25 replies with replyPage 1 leave 15, and the link offers to expand
                // them. With replyPage 3 the difference is -5, so the collapse label is set and
                // the view is marked gone.
                if (bean.getComment().getComments() - bean.getComment().getReplyPage() * 10 > 0) {
                    //普通状态，可展开
                    helper.setGone(R.id.tv_reply_num, true).setText(R.id.tv_reply_num, String.format("展开%s条回复", bean.getComment().getComments() - bean.getComment().getReplyPage() * 10));
                } else {
                    //展开状态，可收起
                    helper.setGone(R.id.tv_reply_num, false).setText(R.id.tv_reply_num, "收起");
                }
            }

            // With no reply bean, or a reply page of 0, only the child comments are shown;
            // otherwise showReply merges the fetched page in.
            if (bean.getComment().getReplyBean() == null || bean.getComment().getReplyBean().getPage() == 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                //显示reply
                showReply(recyclerView, dynamicReplyAdapter, bean.getComment().getReplyBean());
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            helper.setGone(R.id.tv_reply_num, false);
        }


        NineGridLayout nineGridLayout = helper.getView(R.id.nineView);
        List<String> images = bean.getComment().getImages();

        if (images.size() > 0) {
            nineGridLayout.setVisibility(View.VISIBLE);
            // Emptied before refilling because a recycled row still holds the previous comment's
            // tiles.
            nineGridLayout.removeAllViews();
            ImageView[] pictures = new ImageView[images.size()];
            for (int i = 0; i < images.size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null, false);
                ImageView resView = itemView.findViewById(R.id.iv_pic);
                pictures[i] = resView;
                Glide.with(mContext).load(images.get(i)).apply(GlideUtils.PicOptions()).into(pictures[i]);
                nineGridLayout.addView(itemView);
                nineGridLayout.requestLayout();

                // Copies the loop index so the click lambda can capture it; the tapped tile's
                // index becomes the preview's start position.
                int finalI = i;
                itemView.setOnClickListener(view1 -> {
                    // Every image URL, not just the tapped one, is wrapped as LocalMedia so the
                    // preview can page through the whole set.
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String image : images) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(image);
                        selectList.add(localMedia);
                    }

                    // The context is cast to Activity, so the adapter needs an Activity context
                    // for the preview to open.
                    PictureSelector.create((Activity) mContext)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(finalI, selectList);
                });
            }

        }else {
            nineGridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Page 1 replaces the nested list's items with the fetched replies, and any later page appends
     * to them, so pages must arrive in order to keep the list in sequence.
     */
    public void showReply(RecyclerView recyclerView, DynamicReplyAdapter dynamicReplyAdapter, DynamicCommentBean.ReplyBean replyBean) {
        recyclerView.setVisibility(View.VISIBLE);
        if (replyBean.getPage() == 1) {
            dynamicReplyAdapter.setNewData(replyBean.getCommentList());
        } else {
            dynamicReplyAdapter.addData(replyBean.getCommentList());
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Receives clicks from the nested reply list of any row, together with the reply adapter that
     * produced them, so the position can be resolved against that adapter's data.
     */
    public interface OnItemListener {
        void ChildClick(@NonNull DynamicReplyAdapter adapter, @NonNull View view, int position);

        void click(@NonNull DynamicReplyAdapter adapter, @NonNull View view, int position);
    }
}
