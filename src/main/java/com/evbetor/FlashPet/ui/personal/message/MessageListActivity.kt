/*
 * Lists messages of the kind given by the "type" intent extra, with pull-to-refresh and load-more
 * paging. initData reads the type and builds the adapter, and initView sets the title, the list
 * and the click handlers, then starts the first load. getMessage fetches 50 messages per page for
 * that type, and the shared page counter moves forward on load-more and back on a failed
 * load-more. Tapping a row opens a course or dynamic detail screen, chosen by subType, and tapping
 * the avatar opens the commenter's profile.
 */
package com.evbetor.FlashPet.ui.personal.message

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.MessageBean
import com.evbetor.FlashPet.ui.community.dynamic.DynamicDetailsActivity
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.utils.TextViewUtils
import com.evbetor.FlashPet.utils.TimeUtils
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyView
import com.evbetor.FlashPet.view.image.CombinationHead
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageListActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener{
    private lateinit var ivBack: ImageView
    private lateinit var ivClear: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: MyRefreshLayout
    /**
     * Read once in initData and used for the title, the request type and how each row is bound.
     */
    private var type = 0
    /**
     * The last page requested; load-more increments it before fetching and onRefresh resets it to
     * 1.
     */
    private var page: Int = 1
    private lateinit var messageAdapter: MessageAdapter
    override fun initData() {
        // Defaults to 0 when the extra is absent.
        type = intent.getIntExtra("type", 0)
        messageAdapter = MessageAdapter(R.layout.item_message_comment, null)
    }

    override fun initView() {
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        ivClear = findViewById(R.id.iv_clear)
        ivClear.setOnClickListener(this)
        tvTitle = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        // Only types 0 and 1 get a title; any other type keeps the layout's title.
        when (type) {
            0 -> tvTitle.text = "评论"
            1 -> tvTitle.text = "点赞"
            else -> {
            }
        }
        refreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = messageAdapter
        messageAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val messageBean = adapter.data[i] as MessageBean
            // subType 1 opens a course, while 4 and 5 open the same dynamic screen with type 0 or
            // 1; any other subType ignores the tap.
            when (messageBean.subType) {
                1 -> {
                    val intent = Intent(this@MessageListActivity, CourseDetailActivity::class.java)
                    intent.putExtra("id", messageBean.getLinkId())
                    startActivity(intent)
                }
                4 -> {
                    val intent = Intent(this@MessageListActivity, DynamicDetailsActivity::class.java)
                    // Uses appendData as the owner when present, otherwise falls back to the
                    // message's target id.
                    intent.putExtra("ownerId", if(messageBean.appendData == null) messageBean.getTargetId() else messageBean.appendData)
                    intent.putExtra("type", 0)
                    intent.putExtra("id", messageBean.getLinkId())
                    startActivity(intent)
                }
                5 -> {
                    val intent = Intent(this@MessageListActivity, DynamicDetailsActivity::class.java)
                    intent.putExtra("ownerId", if(messageBean.appendData == null) messageBean.getTargetId() else messageBean.appendData)
                    intent.putExtra("type", 1)
                    intent.putExtra("id", messageBean.getLinkId())
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
        // convert registers civ_head as the only clickable child, so the view id is not checked
        // here.
        messageAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            val messageBean = adapter.data[i] as MessageBean
            val intent = Intent(this@MessageListActivity, PersonInfoActivity::class.java)
            intent.putExtra("id", messageBean.getCommenterId())
            startActivity(intent)
        }
        // The counter is bumped before the fetch; onFailed rolls it back, so if page 3 fails, page
        // returns to 2 and the next load-more asks for 3 again.
        messageAdapter.setOnLoadMoreListener(
            {
                page++
                getMessage(page, type)
            }, recyclerView
        )
        messageAdapter.setEmptyView(MyView.showEmptyView(this, 3))
        // Loads page 1 only after the adapter, listeners and empty view are set.
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            else -> {
            }
        }
    }

    override fun onRefresh() {
        page = 1
        getMessage(1, type)
    }

    /**
     * An inner class so that convert can read the activity's current type.
     */
    private inner class MessageAdapter(layoutResId: Int, data: List<MessageBean>?) :
        BaseQuickAdapter<MessageBean, BaseViewHolder>(
            layoutResId, data
        ) {
        override fun convert(helper: BaseViewHolder, item: MessageBean) {
            // For type 0 the row shows a fixed phrase after the name; other types use the message
            // content, which must be non-null here.
            val content = if (type == 0) "回复了你" else item.getContent()!!
            val civHead: CombinationHead = helper.getView(R.id.civ_head)
            // Passes the colour, the full "name  content" text and the content part to
            // TextViewUtils.matcherText.
            val nameContent: CharSequence = TextViewUtils.matcherText(
                ContextCompat.getColor(mContext, R.color.tc99),
                item.getCommenterName().toString() + "  " + content,
                content
            )
            // showTag marks customer-service senders and returns the head view that Glide loads
            // the avatar into.
            Glide.with(mContext).load(item.getCommenterImage())
                .apply(GlideUtils.HeadOptions()).into(civHead.showTag(item.isCustomerService).headView)
            helper.setText(R.id.tv_name, nameContent)
                .setText(R.id.tv_comment, if (type==0) item.getContent() else item.getRefContent())
                .setText(R.id.tv_time, TimeUtils.formatTime(item.sendTime))
                .setText(R.id.tv_my_content, item.getRefContent())
                .setGone(R.id.tv_my_content, type == 0)
                .addOnClickListener(R.id.civ_head)
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.message_list_activity
    }

    private fun getMessage(pageIndex: Int, type: Int) {
        // The activity's type is sent as the third request argument, with a page size of 50.
        HttpHelper.getInstance().api.getMessages(pageIndex, 50, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultObserver<List<MessageBean>>() {
                    override fun onSuccess(list: List<MessageBean>?) {
                        // Refresh (page 1) replaces the list, even with null; later non-null pages
                        // are appended.
                        if (pageIndex == 1) {
                            messageAdapter.setNewData(list)
                        } else if (list != null) {
                            messageAdapter.addData(list)
                        }
                        // Exactly 50 items keeps load-more active; fewer or null marks the end, so
                        // a refresh that returns 12 rows shows no footer loader.
                        if (list != null && list.size == 50) {
                            messageAdapter.loadMoreComplete()
                        } else {
                            messageAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        // Shows the server's message. A failed load-more rolls page back and
                        // lets the footer retry.
                        showToast(msg)
                        if (pageIndex != 1) {
                            page = pageIndex - 1
                            messageAdapter.loadMoreFail()
                        }
                    }

                    override fun completed() {
                        // Stops the pull-to-refresh indicator for both page-1 and load-more
                        // requests.
                        refreshLayout.stopRefresh()
                    }
                }
            )
    }
}
