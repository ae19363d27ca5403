/*
 * Shows a full-width list of fixed category labels at the bottom of the screen and closes itself
 * when a row is tapped. onCreate inflates dialog_jubao, gives the RecyclerView a vertical
 * LinearLayoutManager with white dividers, and attaches the inner adapter. Window size and gravity
 * are set only after the content view exists. Every row gives the same result: a short centered
 * toast, then dismiss.
 */
package com.evbetor.FlashPet.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.view.DividerLinearItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.dialog_jubao.*

class AddressDialog(context: Context) :
    Dialog(context, R.style.ActionActivityDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jubao)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerLinearItemDecoration(context, RecyclerView.HORIZONTAL, 7, Color.WHITE)
        )
        val list =
            arrayListOf("广告内容", "搬运抄袭", "不友善内容", "造谣、伪科学", "虚假互动数据", "色情低俗", "违法违规", "侵权投诉")
        val adapter = JuBaoAdapter(R.layout.item_pet_category, list)

        recyclerView.adapter = adapter
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The position and view arguments are ignored, so the chosen label is never read or sent
        // anywhere.
        adapter.setOnItemClickListener { _, _, _ ->
            ToastUtils.toastShortCenter(context, "举报成功")
            dismiss()
        }
        // MATCH_PARENT width with WRAP_CONTENT height and bottom gravity makes the dialog span the
        // screen and rise only as high as its rows need.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val window: Window = window!!
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    // Writes each label string into tv_category of the item_pet_category row layout. No other view
    // in the row is touched.
    inner class JuBaoAdapter(layoutId: Int, list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId, list) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_category, item)
        }
    }
}
