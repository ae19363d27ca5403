/*
 * Binds each VipBean.ItemsBean into the item layout, showing the name, tip and price. The type,
 * price and tip colours and the background shape change with the item's isSelected flag.
 * clearSelected only resets the flags, so the caller must notify the adapter afterwards to
 * repaint.
 */
package com.evbetor.FlashPet.ui.personal.vip

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

import androidx.core.content.ContextCompat

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.model.VipBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Describe:vip
 */
class VipAdapter(id: Int) : BaseQuickAdapter<VipBean.ItemsBean, BaseViewHolder>(id) {

    override fun convert(helper: BaseViewHolder, item: VipBean.ItemsBean) {
        helper.setText(R.id.tv_type, item.name).setText(R.id.tv_desc, item.tip)
            .setTextColor(
                R.id.tv_type,
                ContextCompat.getColor(mContext, if (item.isSelected) R.color.tcVip else R.color.tc77)
            ).setTextColor(
                R.id.tv_price,
                ContextCompat.getColor(mContext, if (item.isSelected) R.color.tcVip else R.color.tcVipUn)
            )
            .setTextColor(
                R.id.tv_desc,
                ContextCompat.getColor(mContext, if (item.isSelected) R.color.tcVip else R.color.tc77)
            ).setBackgroundRes(
                R.id.ll_main,
                if (item.isSelected) R.drawable.shape_vip_selected else R.drawable.shape_vip_unselected
            )
        // The price gets a one-character prefix. The span over index 0 to 1 shrinks only that
        // prefix to half size, so for price 30 the text has three characters and just the first is
        // smaller.
        var s = SpannableString("\uffe5" + item.price)
        s.setSpan(
            RelativeSizeSpan(0.5f),
            0,
            1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.tv_price, s)
    }

    /**
     * Changes the data only and calls no notify method, so rows keep their old look until the
     * caller refreshes the adapter.
     */
    fun clearSelected() {
        for (item in data)
            item.isSelected = false
    }


}
