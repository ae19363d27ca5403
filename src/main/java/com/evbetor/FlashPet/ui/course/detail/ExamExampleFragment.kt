/*
 * Lists a course's exam example videos in a two-column staggered grid with pull-to-refresh and
 * paging, and opens a tapped item in the media preview screen. initData reads the course id and
 * builds the adapter. initView then attaches the adapter and triggers the first load, so initData
 * must run first because examAdapter is lateinit. Each request asks for 15 items. Page 1 replaces
 * the list, later pages append to it, and a short page ends load-more. The page field tracks the
 * last requested page and is rolled back when a later page fails.
 */
package com.evbetor.FlashPet.ui.course.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DynamicBeanS
import com.evbetor.FlashPet.model.ExamBean
import com.evbetor.FlashPet.ui.community.MediaPreviewActivity
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyStaggeredDividerDecoration
import com.evbetor.FlashPet.view.image.CombinationHead
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.ScreenUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ExamExampleFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last requested page. It is advanced before loading more and reset to 1 on refresh.
     */
    private var page = 1
    private lateinit var examAdapter: ExamAdapter
    /**
     * The host must be a CourseDetailActivity, or the cast in initData throws.
     */
    private lateinit var mActivity: CourseDetailActivity
    private var id: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        mActivity = activity as CourseDetailActivity
        // The arguments come from newInstance. A missing id becomes an empty string.
        id = arguments!!.getString("id", "")
        // 适配器初始化实现
        examAdapter = ExamAdapter(R.layout.item_example)
        // The page is incremented before the request. onFailed undoes this if the request fails.
        examAdapter.setOnLoadMoreListener({
            page++
            getExamVideo(id, page)
        }, view!!.findViewById(R.id.recyclerView))
        // position indexes the adapter data directly, since the adapter has no header.
        examAdapter.setOnItemClickListener { adapter, view, position ->
            val beans: ExamBean = examAdapter.data[position]
            toPreview(beans)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<MyRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = examAdapter
        val divider = MyStaggeredDividerDecoration(10, 10)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(divider)

        // Loads page 1 once the list is wired up.
        onRefresh()
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_example
    }

    override fun onRefresh() {
        page = 1
        // Passing 1 makes onSuccess replace the list instead of appending.
        getExamVideo(id, 1)
    }

    /**
     * 验收图片
     */
    private fun getExamVideo(id: String?, pageNum: Int) {
        HttpHelper.getInstance().api.getExamVideo(id, pageNum, 15).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<ExamBean>>() {
                override fun onSuccess(beanList: List<ExamBean>) {
                    if (pageNum == 1) {
                        examAdapter.setNewData(beanList)
                    } else {
                        examAdapter.addData(beanList)
                    }
                    // A full page of 15 means more may exist. A shorter page, including an empty
                    // one, ends load-more. For example, 15 items leads to loadMoreComplete and 7
                    // items to loadMoreEnd.
                    if (beanList.size == 15) {
                        examAdapter.loadMoreComplete()
                    } else {
                        examAdapter.loadMoreEnd()
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // Only load-more failures roll back the page and show the retry state. A
                    // failed refresh leaves the current list in place.
                    if (pageNum > 1) {
                        page = pageNum - 1
                        examAdapter.loadMoreFail()
                    }
                }
                override fun completed() {
                    // Stops the refresh spinner after success or failure. The safe calls skip this
                    // if the fragment view is already gone.
                    this@ExamExampleFragment.view?.findViewById<MyRefreshLayout>(R.id.refreshLayout)?.stopRefresh()
                }
            })
    }

    /**
     * 去视频预览
     */
    private fun toPreview(beans: ExamBean) {
        // A tap is ignored unless both the video and cover URLs are present.
        if (beans.videoUrl.isNullOrEmpty() || beans.coverUrl.isNullOrEmpty())
        {
            return
        }
        // Wraps the item as a one-element list with a single video media at position 0. The list
        // is passed under the "list" extra as Serializable.
        val dataList = ArrayList<DynamicBeanS.MediasBean>()
        val media = DynamicBeanS.MediasBean()
        media.height = beans.height.toInt()
        media.width = beans.width.toInt()
        media.isVideo = true
        media.url = beans.videoUrl
        media.position = 0
        media.id = ""
        dataList.add(media)

        val intent = Intent(mActivity, MediaPreviewActivity::class.java)
        intent.putExtra("list", dataList as Serializable)
        startActivity(intent)
        // Fades in the incoming screen with no exit animation.
        mActivity.overridePendingTransition(R.anim.picker_fade_in, 0)
    }

    private inner class ExamAdapter(layoutResId: Int) : BaseQuickAdapter<ExamBean, BaseViewHolder>(
        layoutResId) {

        override fun convert(helper: BaseViewHolder, item: ExamBean) {
            val headView = helper.getView<CombinationHead>(R.id.civ_head)
            val image = helper.getView<ImageView>(R.id.iv_picture)

            helper.setText(R.id.tv_content, item.memberName)
                .setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.tc88))

            // In BaseQuickAdapter, setGone with true makes the view visible, so every card shows
            // the video icon.
            helper.setGone(R.id.iv_video, true)

            // Column width is the screen width minus 30 dp, halved with shr 1. For example, a 1080
            // px screen at 3x density gives (1080 - 90) shr 1 = 495.
            val screenWith = ((ScreenUtils.getScreenWidth(mContext) - MobileUtils.dip2px(30f)) shr 1).toFloat()
            // The scale makes the cover's width equal the column width. A zero width gives a scale
            // of 0 instead of a division by zero. For example, a 990x1320 cover gives a scale of
            // 0.5 and a 495x660 view.
            val scale = if (item.width.toFloat() == 0f) 0f else screenWith / item.width
            var scalWidth = item.width * scale
            var scaleHeight = item.height * scale
            val params = image.layoutParams
            // Zero results, from a zero scale or size, fall back to the column width, so the view
            // becomes a square box.
            params.width = if (scalWidth == 0f) screenWith.toInt() else scalWidth.toInt()
            params.height = if (scaleHeight == 0f) screenWith.toInt() else scaleHeight.toInt()
            image.layoutParams = params

            // 加载封面图片
            GlideUtils.loadImageFragment(this@ExamExampleFragment, headView.headView, item.memberImage, true)
            // The cover goes into the view resized above.
            GlideUtils.loadImageFragment(this@ExamExampleFragment, image, item.coverUrl)

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String): ExamExampleFragment {
            val bundle = Bundle()
            bundle.putString("id", id)
            val fragment = ExamExampleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
