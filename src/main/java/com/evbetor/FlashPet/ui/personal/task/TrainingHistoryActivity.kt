/*
 * Shows the user's training history as a paged list with pull-to-refresh, and opens a course
 * detail screen when a row with a course id is tapped. The page field is the only shared state.
 * onRefresh resets it to 1, the load-more listener increases it, and getHistory loads that page.
 * Page 1 replaces the list and later pages are appended. Each response tells the adapter whether
 * more pages remain, and a failed page rolls the counter back so the next load-more asks for it
 * again.
 */
package com.evbetor.FlashPet.ui.personal.task

import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.TrainingHisBean
import com.evbetor.FlashPet.ui.course.detail.CourseDetailActivity
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_training_his.*

/**
 * 训练记录
 */
class TrainingHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    // Created in initData and read in initView, so initData must run first or the lateinit access
    // throws.
    private lateinit var trainAdapter: TrainAdapter
    // The last page requested, counted from 1, kept in step with what the adapter shows so a
    // failed page can be retried.
    private var page = 1

    override fun initData() {
        trainAdapter = TrainAdapter(R.layout.item_train_his)
        trainAdapter.setOnItemClickListener { _, _, i ->
            val item = trainAdapter.data[i] as TrainingHisBean
            // Rows with an empty courseId are still listed but do nothing when tapped.
            if (item.courseId.isNotEmpty()) {
                val intent = Intent(this@TrainingHistoryActivity, CourseDetailActivity::class.java)
                intent.putExtra("id", item.courseId)
                startActivity(intent)
            }
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<MyRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = trainAdapter
        trainAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getHistory(page)
        }, recyclerView)
        trainAdapter.emptyView = MyView.showEmptyView(this, 0)
        // The first load happens here instead of waiting for a pull gesture.
        onRefresh()
    }


    private fun getHistory(pageNum: Int) {
        HttpHelper.getInstance().api.getTrainingHis(pageNum, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<MutableList<TrainingHisBean>>() {
                    override fun onSuccess(t: MutableList<TrainingHisBean>) {
                        // Page 1 replaces the list so a refresh drops stale rows, and any later
                        // page is appended.
                        if (pageNum == 1) {
                            trainAdapter.setNewData(t)
                        } else {
                            trainAdapter.addData(t)
                        }
                        // A full page of 10 means more rows may exist, and a short page ends
                        // paging: 7 rows stops load-more. If the total is an exact multiple of 10,
                        // one more request returns an empty page, and that ends it.
                        if (t.size == 10) {
                            trainAdapter.loadMoreComplete()
                        } else {
                            trainAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        showToast(msg)
                        // After a failed page 3, page is set back to 2, so the next load-more asks
                        // for 3 again. A failed page 1 only shows the toast.
                        if (pageNum > 1) {
                            page = pageNum - 1
                            trainAdapter.loadMoreFail()
                        }
                    }

                    // Only this callback clears the pull-to-refresh spinner, because neither
                    // onSuccess nor onFailed does.
                    override fun completed() {
                        findViewById<MyRefreshLayout>(R.id.refreshLayout).stopRefresh()
                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_training_his
    }

    override fun onRefresh() {
        page = 1
        getHistory(page)
    }

    // Binds each row's course name and loads its cover image through GlideUtils, using this
    // activity as the context.
    private inner class TrainAdapter(layoutId: Int) : BaseQuickAdapter<TrainingHisBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: TrainingHisBean) {
            helper.setText(R.id.tv_name, item.courseName)
            val ivCover = helper.getView<ImageView>(R.id.iv_cover)
            GlideUtils.loadImageActivity(this@TrainingHistoryActivity, ivCover, item.courseImage)
        }

    }


}
