/*
 * Shows a centered, closable dialog that lists people, each row with a name and a head image
 * loaded through GlideUtils. The list comes in through the two-argument constructor and goes
 * unchanged to InviteAdapter in onCreate. iv_close, the back key and taps outside the dialog all
 * dismiss it.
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
import com.evbetor.FlashPet.model.InvitedBean
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.view.DividerLinearItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.dialog_invited.*

class InvitedDialog : Dialog {
    // Only the two-argument constructor assigns this field. onCreate reads it, so the dialog must
    // be built with a list before it is shown.
    private lateinit var personList: List<InvitedBean.DetailBean>

    constructor(context: Context) : super(context, R.style.Theme_Dialog_Scale)

    constructor(context: Context, list: List<InvitedBean.DetailBean>) : this(context) {
        this.personList = list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invited)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerLinearItemDecoration(context, RecyclerView.HORIZONTAL, 7, Color.WHITE)
        )
        val adapter = InviteAdapter(R.layout.item_pet_category, personList)
        recyclerView.adapter = adapter
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        iv_close.setOnClickListener {
            dismiss()
        }
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val window: Window = window!!
        // Full width and content height as in the sibling dialogs, but centered on screen rather
        // than pinned to the bottom.
        window.setGravity(Gravity.CENTER)
    }

    inner class InviteAdapter(layoutId: Int, list: List<InvitedBean.DetailBean>) :
        BaseQuickAdapter<InvitedBean.DetailBean, BaseViewHolder>(layoutId, list) {
        override fun convert(helper: BaseViewHolder, item: InvitedBean.DetailBean) {
            // item_pet_category also serves the text-only lists in the other dialogs here. This
            // adapter makes civ_head visible on every row before loading item.image into it.
            // setText returns the holder, which lets the calls chain.
            helper.setText(R.id.tv_category, item.name).setVisible(R.id.civ_head, true)
            GlideUtils.loadImageContext(
                mContext,
                helper.getView(R.id.civ_head),
                item.image,
                true
            )
        }
    }
}
