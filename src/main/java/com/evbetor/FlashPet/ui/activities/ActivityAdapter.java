/*
 * Binds one ActivityBean to a BaseQuickAdapter row: Glide loads the cover with the app's shared
 * picture options, and the title, date and address text views are set in one chained call on the
 * holder.
 */
package com.evbetor.FlashPet.ui.activities;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.ActivityBean;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.TimeUtils;

import java.util.List;

/**
 * One row per activity (party): cover, title, start date and place. Callers pass item_activity.
 */
public class ActivityAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> {

    public ActivityAdapter(int layoutResId, List<ActivityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // mContext is the adapter's context from BaseQuickAdapter; into() on a recycled row's
        // ImageView replaces the earlier request for that view, so an old cover does not land on a
        // new row.
        Glide.with(mContext).load(item.getCover()).apply(GlideUtils.PicOptions()).into(ivCover);
        // startTime is in epoch seconds.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, TimeUtils.getDate(item.getStartTime()))
                .setText(R.id.tv_address, item.getAddress());
    }
}
