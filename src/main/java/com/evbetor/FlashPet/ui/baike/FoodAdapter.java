/*
 * Binds each FoodLevelBean.Top5Bean to a row of the layout given to the constructor, putting the
 * name into tv_food and loading the image URL through Glide into iv_food. The base adapter owns
 * the data list, row recycling and item callbacks.
 */
package com.evbetor.FlashPet.ui.baike;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.FoodLevelBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FoodAdapter extends BaseQuickAdapter<FoodLevelBean.Top5Bean, BaseViewHolder> {

    public FoodAdapter(int layoutResId, @Nullable List<FoodLevelBean.Top5Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodLevelBean.Top5Bean item) {
        ImageView view = helper.getView(R.id.iv_food);
        helper.setText(R.id.tv_food,item.getName());
        Glide.with(mContext).load(item.getImage()).into(view);
    }
}
