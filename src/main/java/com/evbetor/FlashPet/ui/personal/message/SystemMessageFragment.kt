/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. A refresh resets the
 * page counter to 1 and requests that page. Reaching the end of the list increments the counter
 * and requests the next page. Each response either replaces or extends the adapter data, and a
 * page of exactly 50 items is taken to mean more may follow. The page field is shared by both
 * paths, and a failed load-more rolls it back.
 */
package com.evbetor.FlashPet.ui.personal.message

import android.os.Bundle
import android.view.View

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

class SystemMessageFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener{
    companion object {
        fun newInstance(): SystemMessageFragment {
            val args = Bundle()
            val fragment = SystemMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: MyRefreshLayout
    private var page: Int = 1
    private lateinit var messageAdapter: MessageAdapter
    /**
     * Set in initData by casting the host activity, so the cast throws if the fragment is placed
     * in any other activity. initView uses it for the layout manager and the empty view.
     */
    private lateinit var mActivity: NotificationActivity
    override fun getPageLayoutID(): Int {
        return R.layout.layout_refreshview
    }

    override fun initData(savedInstanceState: Bundle?) {
        mActivity = activity as NotificationActivity
        messageAdapter = MessageAdapter(R.layout.item_message_system, null)
    }

    /**
     * Relies on initData having already created messageAdapter and mActivity. It ends with
     * onRefresh, so page 1 loads as soon as the view is built.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        messageAdapter.setOnLoadMoreListener({
            page++
            getMessage(page)
        }, recyclerView)
        refreshLayout.setOnRefreshListener(this)
        recyclerView.adapter = messageAdapter
        messageAdapter.emptyView = MyView.showEmptyView(mActivity, 3)
        onRefresh()
    }

    /**
     * The parameter shadows the page field, so the callbacks see the page this request was made
     * for even if a refresh resets the field meanwhile.
     */
    private fun getMessage(page: Int) {
        HttpHelper.getInstance().api.getMessages(page, 50, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<List<MessageBean>?>(){
                    override fun onSuccess(data: List<MessageBean>?) {
                        if (page == 1) {
                            messageAdapter.setNewData(data)
                        } else if (data != null) {
                            messageAdapter.addData(data)
                        }
                        // Example: with 120 messages, pages 1 and 2 each return 50 and keep
                        // load-more on, while page 3 returns 20 and ends it. A null body also ends
                        // it.
                        if (data != null && data.size == 50) {
                            messageAdapter.loadMoreComplete()
                        } else {
                            messageAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        // A failed first page leaves the current list as it is.
                        if (page > 1) {
                            // Rolls the counter back so the next load-more retries the same page,
                            // but only if no refresh or later request has changed it.
                            if (this@SystemMessageFragment.page == page) this@SystemMessageFragment.page--
                            messageAdapter.loadMoreFail()
                        }
                    }

                    override fun completed() {
                        refreshLayout.stopRefresh()
                    }
                })
    }

    override fun onRefresh() {
        page = 1
        getMessage(page)
    }

    inner class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder> {

        constructor(layout: Int, data: MutableList<MessageBean>?) : super(layout, data)

        override fun convert(helper: BaseViewHolder, item: MessageBean?) {
            // The red marker is visible only for unread messages.
            helper.setGone(R.id.iv_red, !item!!.isIsRead())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_my_content, item.getRefContent())
                    .setText(R.id.tv_time, TimeUtils.formatTime(item.sendTime))
        }
    }
}
