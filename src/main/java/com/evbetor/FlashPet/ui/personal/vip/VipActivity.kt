/*
 * Shows the VIP plans in a three-column grid and lets the user pick one and go on to payment.
 * initView builds the adapter and click handlers, then calls initVip, whose HttpGetter success
 * callback stores vipBean, marks the first item selected and fills the adapter. Item clicks move
 * the isSelected flag and update selectedPosition. The open button sends
 * vipBean.items[selectedPosition] to PayWayActivity with request code 1001. A RESULT_OK from that
 * screen is passed back to this screen's caller and closes it.
 */
package com.evbetor.FlashPet.ui.personal.vip

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpGetter
import com.evbetor.FlashPet.model.VipBean
import com.evbetor.FlashPet.view.DividerGridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_vip.*

/**
 * Describe:VIP
 */
class VipActivity : BaseActivity(), View.OnClickListener {
    private var vipAdapter: VipAdapter? = null
    private var vipBean: VipBean? = null
    // Index into vipBean.items of the chosen plan; it starts at 0 to match the first item marked
    // selected when the list loads.
    private var selectedPosition: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView() {
        tv_open_vip.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        rv_vip.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_vip.addItemDecoration(
            DividerGridItemDecoration(
                mContext,
                15,
                "#ffffff"
            )
        )
        vipAdapter = VipAdapter(R.layout.item_vip)
        vipAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                // Every flag is cleared before one is set, so only one plan shows as selected; the
                // full notifyDataSetChanged below repaints the plan that lost its highlight.
                vipAdapter!!.clearSelected()
                val bean = adapter.data[position] as VipBean.ItemsBean
                bean.isSelected = true
                // Shows the chosen plan's timeout in parentheses before the fixed suffix, the same
                // text initVip writes for the first item.
                tv_during.text = String.format("(%s过期)", bean.timeout)
                vipAdapter!!.notifyDataSetChanged()
                selectedPosition = position
            }
        })
        rv_vip.adapter = vipAdapter
        // Runs after vipAdapter is created because the success callback dereferences vipAdapter
        // with !!.
        initVip()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_open_vip -> {
                // If the plans have not loaded yet, the elvis return leaves onClick without
                // starting anything; 1001 must match the check in onActivityResult.
                startActivityForResult(
                    Intent(
                        this,
                        PayWayActivity::class.java
                    ).putExtra("bean", (vipBean ?: return).items[selectedPosition]), 1001
                )
            }
        }
    }

    // Left empty; loading starts from initView through initVip.
    override fun initData() {

    }

    private fun initVip() {
        HttpGetter(object : HttpGetter.CallBack {
            override fun onSuccess(type: Int, any: Any) {
                // The cast assumes getVipState delivers a VipBean; any other type throws here.
                vipBean = any as VipBean
                // Selecting item 0 by default agrees with selectedPosition's starting value.
                vipBean!!.items[0].isSelected = true
                vipAdapter!!.setNewData(vipBean!!.items)
                tv_during.text = "(" + vipBean!!.items[0].timeout + "过期)"

            }

            override fun onFailed(code: Int, msg: String) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onCompleted() {

            }

        }).getVipState(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the payment screen's RESULT_OK result is passed on; other request codes or a cancel
        // leave this screen open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


}
