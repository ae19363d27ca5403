/*
 * Binds each DataBean to a list row: the image URL is loaded through Glide into iv_head and the
 * name goes into tv_animal, while the base adapter owns the data list and row recycling.
 */
package com.evbetor.FlashPet.ui.baike;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.DataBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnimalAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {


    public AnimalAdapter(int layoutResId, @Nullable List<DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        // Glide loads the image asynchronously with the adapter's context, so the image can appear
        // after the name text is already shown.
        Glide.with(mContext).load(item.getImage()).into(iv_head);
        helper.setText(R.id.tv_animal, item.getName());
    }
}
