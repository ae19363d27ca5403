/*
 * Lists the user's shop orders for one state, fetching them from the server ten at a time, and
 * lets orders in some states be deleted. The state comes from the fragment arguments: -1 picks the
 * all-orders request, and any other value is sent to the per-state request. Pull-to-refresh, every
 * onResume and the adapter's load-more callback all drive the shared page counter into
 * getOrderList or getOrderAll. The observers of those requests replace or append rows and set the
 * load-more footer. Tapping a row opens the order's web page, while a tap on a row's delete button
 * asks for confirmation before deleteOrder removes the order on the server and in the list.
 */
package com.evbetor.FlashPet.ui.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.dialog.CustomDialog
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.OrderBean
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.utils.WebViewUtils
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Order state this fragment lists; -1 means all orders.
     */
    private var state: Int = 0
    /**
     * Last page requested, starting at 1; load-more raises it and refresh resets it to 1.
     */
    private var page = 1
    private lateinit var orderAdapter: OrderAdapter
    /**
     * Host activity, set by a cast in initData; the fragment must sit in an OrderActivity or the
     * cast throws.
     */
    private lateinit var mActivity: OrderActivity
    override fun getPageLayoutID(): Int {
        return R.layout.layout_refreshview
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments, which newInstance always sets; a missing
        // "state" key falls back to -1, the all-orders list.
        state = arguments!!.getInt("state", -1)
        mActivity = activity as OrderActivity
        orderAdapter = OrderAdapter(R.layout.item_order)
        orderAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val orderBean: OrderBean = orderAdapter.data[position]
                // The order id is appended to a fixed shop page address and opened through
                // WebViewUtils.
                WebViewUtils.goToWeb(
                    mActivity,
                    "https://api.shop.example:5002/pages/paw_mall/?t=@T#/my_order?orderId=" + orderBean.id
                )
            }
        orderAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val orderBean: OrderBean = orderAdapter.data[position]
                // Child clicks come from tv_server1, which is registered in states 3 to 6 and may
                // stay on a reused row, so only those states delete. Deletion still needs the
                // server's delete flag.
                if (orderBean.state in 3..6 && orderBean.buttons.isDelete()) {
                    val deleteDialog = CustomDialog(mActivity)
                    deleteDialog.setText("确定要删除此订单么？", "确定", "取消")
                    deleteDialog.setDialogClick(object : CustomDialog.DialogClick {
                        override fun click(index: Int) {
                            // Only index 1 from the dialog starts the delete; any other index
                            // leaves the order alone.
                            if (index == 1) {
                                deleteOrder(orderBean)
                            }
                        }
                    })
                    deleteDialog.show()
                }
            }
    }

    /**
     * Uses orderAdapter and mActivity, so initData must have run before this.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<MyRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = orderAdapter
        // Page is raised before the request so the shared counter names the page in flight; a
        // failed request lowers it again in onFailed.
        orderAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            if (state == -1) {
                getOrderAll(page)
            } else {
                getOrderList(page)
            }
        }, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        orderAdapter.setEmptyView(MyView.showEmptyView(mActivity, 0))
    }

    /**
     * Packs the state into the arguments that initData reads back.
     */
    fun newInstance(state: Int): OrderFragment {
        val args = Bundle()
        args.putInt("state", state)
        val fragment = OrderFragment()
        fragment.arguments = args
        return fragment
    }

    /**
     * Asks for pageNum with a page size of 10 on the io scheduler and handles the answer on the
     * main thread, where the adapter may be touched.
     */
    private fun getOrderList(pageNum: Int) {
        HttpHelper.getInstance().api.getOrderList(state, pageNum, 10).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : ResultObserver<List<OrderBean>>() {
                    override fun completed() {
                        // The view may be gone if the answer arrives after it was destroyed, and
                        // the safe calls then skip stopping the refresh.
                        view?.findViewById<MyRefreshLayout>(R.id.refreshLayout)?.stopRefresh()
                    }

                    override fun onSuccess(result: List<OrderBean>) {
                        // Page 1 replaces all rows, so a refresh drops earlier pages; later pages
                        // append.
                        if (pageNum == 1) {
                            orderAdapter.setNewData(result)
                        } else {
                            orderAdapter.addData(result)
                        }
                        // A full page of 10 means more may follow; a short page, for example 7
                        // rows, ends paging so the footer shows that no more data exists.
                        if (result.size == 10) {
                            orderAdapter.loadMoreComplete()
                        } else {
                            orderAdapter.loadMoreEnd()
                        }
                    }

                    // A failed first page keeps the current rows; a failed later page is marked
                    // failed and asked for again when the load-more row is tapped.
                    override fun onFailed(code: Int, msg: String) {
                        if (pageNum > 1) {
                            // Steps back only when no refresh has moved page since: page 3 failing
                            // while page is still 3 returns it to 2, so the retry asks for 3
                            // again; if a refresh has reset page to 1, it stays 1.
                            if (page == pageNum) page--
                            orderAdapter.loadMoreFail()
                        }
                    }
                }
            )
    }

    /**
     * Same flow as getOrderList but with no state filter, used when state is -1, and with the same
     * paging and failure rules.
     */
    private fun getOrderAll(pageNum: Int) {
        HttpHelper.getInstance().api.getOrderAll(pageNum, 10).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : ResultObserver<List<OrderBean>>() {
                    override fun completed() {
                        view?.findViewById<MyRefreshLayout>(R.id.refreshLayout)?.stopRefresh()
                    }

                    override fun onSuccess(result: List<OrderBean>) {
                        if (pageNum == 1) {
                            orderAdapter.setNewData(result)
                        } else {
                            orderAdapter.addData(result)
                        }
                        if (result.size == 10) {
                            orderAdapter.loadMoreComplete()
                        } else {
                            orderAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        if (pageNum > 1) {
                            if (page == pageNum) page--
                            orderAdapter.loadMoreFail()
                        }
                    }
                }
            )
    }

    /**
     * Starts over from page 1 with the request that matches state; its success replaces every row.
     */
    override fun onRefresh() {
        page = 1
        if (state == -1) {
            getOrderAll(1)
        } else {
            getOrderList(1)
        }
    }

    internal fun deleteOrder(bean: OrderBean) {
        HttpHelper.getInstance().api.deleteOrder(bean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun onSuccess(msg: String?) {
                    // Looks the bean up again instead of using the clicked position, since the
                    // rows may have shifted or been replaced while the dialog and request were
                    // open; -1 means the order is no longer listed and nothing is removed.
                    val index = orderAdapter.data.indexOf(bean)
                    if (index >= 0) {
                        orderAdapter.remove(index)
                        // Rebinds the rows that moved up: removing index 2 of 5 rows leaves 4, so
                        // positions 2 and 3 are redrawn.
                        orderAdapter.notifyItemRangeChanged(index, orderAdapter.data.size - index)
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    // The server's message is shown as a toast and the list stays as it is.
                    ToastUtils.toastShortCenter(mActivity, msg)
                }

                override fun completed() {
                }
            })
    }

    /**
     * Reloads from page 1 every time the fragment resumes, dropping any pages loaded before.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Binds one OrderBean to each item_order row; rows are reused, so every state branch sets the
     * visibility of all three buttons instead of relying on earlier values.
     */
    private inner class OrderAdapter(layoutResId: Int) :
        BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: OrderBean) {
            // States 0 to 8 set the status label and which buttons show, and the visibility
            // follows the server's button flags where the branch passes them. Only states 3 to 6
            // register tv_server1 for child clicks. A state outside 0 to 8 keeps the label and
            // buttons of the reused row.
            when (item.state) {
                0 -> {
                    holder.setText(R.id.tv_order_state, "待支付").setText(R.id.tv_server1, "取消订单")
                        .setText(R.id.tv_server2, "删除订单").setText(R.id.tv_confirm_goods, "去支付")
                        .setGone(R.id.tv_server1, item.buttons.isCancel)
                        .setGone(R.id.tv_server2, item.buttons.isDelete)
                        .setGone(R.id.tv_confirm_goods, true)
                }
                1 -> {
                    holder.setText(R.id.tv_order_state, "待发货").setText(R.id.tv_server1, "申请退款")
                        .setGone(R.id.tv_server1, true).setGone(R.id.tv_server2, false)
                        .setGone(R.id.tv_confirm_goods, false)
                }
                2 -> {
                    holder.setText(R.id.tv_order_state, "待收货").setText(R.id.tv_confirm_goods, "确认收货")
                        .setGone(R.id.tv_server1, false).setGone(R.id.tv_server2, false)
                        .setGone(R.id.tv_confirm_goods, true)
                }
                3 -> {
                    holder.setText(R.id.tv_order_state, "已收货").setText(R.id.tv_server1, "删除订单")
                        .setText(R.id.tv_server2, "申请退款")
                        .setGone(R.id.tv_server1, item.buttons.isDelete)
                        .setGone(R.id.tv_server2, item.buttons.isCancel)
                        .setGone(R.id.tv_confirm_goods, false)
                        .addOnClickListener(R.id.tv_server1)
                }
                4 -> {
                    holder.setText(R.id.tv_order_state, "退款中").setText(R.id.tv_server1, "删除订单")
                        .setGone(R.id.tv_server1, item.buttons.isDelete)
                        .setGone(R.id.tv_server2, false).setGone(R.id.tv_confirm_goods, false)
                        .addOnClickListener(R.id.tv_server1)
                }
                5 -> {
                    holder.setText(R.id.tv_order_state, "已退款").setText(R.id.tv_server1, "删除订单")
                        .setGone(R.id.tv_server1, item.buttons.isDelete)
                        .setGone(R.id.tv_server2, false).setGone(R.id.tv_confirm_goods, false)
                        .addOnClickListener(R.id.tv_server1)
                }
                6 -> {
                    holder.setText(R.id.tv_order_state, "已取消").setText(R.id.tv_server1, "删除订单")
                        .setText(R.id.tv_server2, "提醒发货").setGone(R.id.tv_server1, true)
                        .setGone(R.id.tv_server2, false).setGone(R.id.tv_confirm_goods, false)
                        .addOnClickListener(R.id.tv_server1)
                }
                7 -> {
                    holder.setText(R.id.tv_order_state, "申请通过").setText(R.id.tv_server1, "删除订单")
                        .setText(R.id.tv_server2, "查看订单").setText(R.id.tv_confirm_goods, "提醒发货")
                        .setGone(R.id.tv_server1, false).setGone(R.id.tv_server2, false)
                        .setGone(R.id.tv_confirm_goods, true)
                }
                8 -> {
                    holder.setText(R.id.tv_order_state, "申请未通过").setText(R.id.tv_server1, "删除订单")
                        .setText(R.id.tv_server2, "查看订单").setText(R.id.tv_confirm_goods, "提醒发货")
                        .setGone(R.id.tv_server1, false).setGone(R.id.tv_server2, false)
                        .setGone(R.id.tv_confirm_goods, true)
                }
            }
            // The spec line is shown only when the spec is neither null nor empty.
            holder.setText(R.id.tv_order_id, "订单编号：" + item.code)
                .setText(R.id.tv_shop_name, item.getProduct().name)
                .setText(R.id.tv_type, item.getProductSpec().spec)
                .setVisible(
                    R.id.tv_type,
                    if (item.getProductSpec().spec == null) false
                    else !item.getProductSpec().spec.isEmpty()
                )
                .setText(R.id.tv_num, "× " + item.quantity)
            // A positive coin count adds it to the total next to the amount; otherwise only the
            // amount paid is shown.
            if (item.coin > 0) {
                holder.setText(
                    R.id.tv_total_price,
                    "合计：￥" + item.actualAmount + ",爪币" + item.coin
                )
            } else {
                holder.setText(R.id.tv_total_price, "实付：￥" + item.actualAmount)
            }
            val iv = holder.getView<ImageView>(R.id.iv_good)
            // Loads the product image into the row with the shared picture options from
            // GlideUtils.
            Glide.with(mActivity).load(item.getProduct().url)
                .apply(GlideUtils.PicOptions())
                .into(iv)
        }
    }
}
