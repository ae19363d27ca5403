/*
 * Shows feedback messages with their replies in a pull-to-refresh list inside
 * NotificationActivity. initData takes the host activity and builds the adapter, and initView
 * wires the list and starts the first load through onRefresh, so initView relies on initData
 * having run first. getMessage fetches pages of 50 messages of type 3 on the IO scheduler and
 * applies them to the adapter on the main thread. Page 1 replaces the list and any later page is
 * appended.
 */
package com.evbetor.FlashPet.ui.personal.message

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.MessageBean
import com.evbetor.FlashPet.utils.TimeUtils
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedBackMessageFragment:BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Arguments are an empty Bundle, so the fragment reads nothing from them.
         */
        fun newInstance(): FeedBackMessageFragment {
            val args = Bundle()
            val fragment = FeedBackMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: MyRefreshLayout

    private lateinit var mActivity: NotificationActivity
    private lateinit var messageAdapter: MessageAdapter
    private var page: Int = 1

    override fun initData(savedInstanceState: Bundle?) {
        // The fragment must be hosted by NotificationActivity, or this cast throws.
        mActivity = activity as NotificationActivity
        messageAdapter= MessageAdapter(R.layout.item_message_feedback)
    }

    override fun initView(root: View?, savedInstanceState: Bundle?) {
        // root must be non-null here.
        recyclerView = root!!.findViewById(R.id.recyclerView)
        refreshLayout = root.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter=messageAdapter
        messageAdapter.setEmptyView(MyView.showEmptyView(mActivity, 3))
        // Triggers the initial page-1 load once the adapter and the refresh listener are in place.
        onRefresh()
    }

    private fun getMessage(pageIndex: Int) {
        HttpHelper.getInstance().api.getMessages(pageIndex, 50, 3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultObserver<List<MessageBean>>() {
                    override fun onSuccess(list: List<MessageBean>?) {
                        // Page 1 goes through setNewData even when the list is null; later pages
                        // are appended only when non-null.
                        if (pageIndex == 1) {
                            messageAdapter.setNewData(list)
                        } else if (list != null) {
                            messageAdapter.addData(list)
                        }
                        // A full page of 50 may have more after it; 50 gives loadMoreComplete,
                        // while 37 or a null list gives loadMoreEnd.
                        if (list != null && list.size == 50) {
                            messageAdapter.loadMoreComplete()
                        } else {
                            messageAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        if (!msg.isNullOrEmpty()) {
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // The pull-to-refresh indicator is stopped here rather than in onSuccess or
                    // onFailed.
                    override fun completed() {
                        refreshLayout.stopRefresh()
                    }
                }
            )
    }
    override fun getPageLayoutID(): Int {
        return R.layout.layout_refreshview
    }

    override fun onRefresh() {
        // Resets the counter so paging restarts from the first page.
        page=1
        getMessage(1)
    }

    private class MessageAdapter(layoutResId: Int) : BaseQuickAdapter<MessageBean, BaseViewHolder>(
        layoutResId
    ) {
        /**
         * Binds the referenced content, the formatted send time and the reply text.
         */
        override fun convert(helper: BaseViewHolder, item: MessageBean) {
            helper.setText(R.id.tv_content, item.getRefContent())
                .setText(R.id.tv_time,TimeUtils.formatTime(item.sendTime))
                .setText(R.id.tv_reply, item.getContent())
        }
    }

}
