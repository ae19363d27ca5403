/*
 * Binds course and article list items in one adapter, choosing a layout by item type. Type 0 rows
 * also show a star rating and a mm:ss duration; both types show a cover image loaded with Glide, a
 * title and a view count.
 */
package com.evbetor.FlashPet.ui.course;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.CourseBean;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * course
 */
public class CourseAdapter extends BaseMultiItemQuickAdapter<CourseBean, BaseViewHolder> {


    public CourseAdapter(List<CourseBean> data) {
        super(data);
        // Item type 0 uses the course layout and type 1 the article layout; the type comes from
        // CourseBean.getItemType.
        addItemType(0, R.layout.item_course);
        addItemType(1, R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        if(item.getItemType()==0){
            ((AppCompatRatingBar) helper.getView(R.id.ratingBar)).setRating(item.getStar());
            // Duration is treated as seconds and split into zero-padded minutes and seconds; for
            // example 125 becomes "02:05" and 605 becomes "10:05".
            helper.setText(R.id.tv_time, String.format("%s:%s", item.getDuration() / 60 < 10 ? "0" + item.getDuration() / 60 : item.getDuration() / 60, item.getDuration() % 60 >= 10 ? item.getDuration() % 60 : "0" + item.getDuration() % 60));

        }
        ImageView coverView = helper.getView(R.id.iv_cover);
        Glide.with(mContext).load(item.getCover()).apply(GlideUtils.VideoOptions()).into(coverView);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_times, item.getView() + "人已观看");
    }
}
