/*
 * Lists blacklisted members from the server in a pull-to-refresh RecyclerView. getBlackList loads
 * the whole list and replaces the adapter data, both on first display and on each pull. Tapping a
 * row opens that member's profile, and tapping its remove button calls removeBlack and drops the
 * row locally. BlackAdapter binds each BlackMemberBean to a name, a remove button and a head
 * image.
 */
package com.evbetor.FlashPet.ui.set

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.BlackMemberBean
import com.evbetor.FlashPet.ui.personal.PersonInfoActivity
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.view.DividerLinearItemDecoration
import com.evbetor.FlashPet.view.MyRefreshLayout
import com.evbetor.FlashPet.view.MyView
import com.evbetor.FlashPet.view.image.CombinationHead
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlackListActivity : BaseActivity() {
    /**
     * This field is assigned in initData and read in initView, so initData must run first, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var blackAdapter: BlackAdapter
    override fun getLayoutId(): Int {
        return R.layout.sample_refreshlayout
    }

    override fun initData() {
        blackAdapter = BlackAdapter(R.layout.item_black_member)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "黑名单"
        findViewById<MyRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getBlackList()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = blackAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerLinearItemDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.grayF5), 15, 15))
        // Both listeners look up the bean by adapter position in blackAdapter.data, so the
        // position must match the current data list.
        blackAdapter.setOnItemClickListener { _, _, position ->
            val data = blackAdapter.data[position]
            val intent = Intent(this, PersonInfoActivity::class.java)
            intent.putExtra("id", data.blackListMemberId)
            startActivity(intent)
        }
        blackAdapter.setOnItemChildClickListener { _, _, position ->
            val data = blackAdapter.data[position]
            removeBlack(data.blackListMemberId)
            // The row leaves the adapter as soon as the request is sent, without waiting for the
            // result, and a failed request only shows a toast.
            blackAdapter.remove(position)
        }
        // When there are no rows, the adapter shows this view in place of the list.
        blackAdapter.setEmptyView(MyView.showEmptyView(this, 0))
        getBlackList()
    }

    private fun getBlackList(){
        // The request runs on the io scheduler, and its callbacks run on the main thread because
        // they touch views.
        HttpHelper.getInstance().api.blackList.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<BlackMemberBean>>(){
                override fun onSuccess(msg: List<BlackMemberBean>) {
                    // setNewData replaces the list instead of appending to it, so each refresh
                    // shows only what the server returned.
                    blackAdapter.setNewData(msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    showToast(msg)
                }

                override fun completed() {
                    // Stops the refresh indicator that a pull gesture started.
                    findViewById<MyRefreshLayout>(R.id.refreshLayout).stopRefresh()
                }

            })
    }

    private fun removeBlack(id: String) {
        HttpHelper.getInstance().api.removeBlack(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun completed() {

                }

                override fun onSuccess(msg: String) {
                    blackAdapter.notifyDataSetChanged()
                }

                override fun onFailed(code: Int, msg: String) {
                    showToast(msg)
                }

            })
    }

    inner class BlackAdapter(layoutResId: Int) :
        BaseQuickAdapter<BlackMemberBean, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: BlackMemberBean) {
            helper.setText(R.id.tv_name, item.name)
                .addOnClickListener(R.id.tv_remove)
            val civHead = helper.getView<CombinationHead>(R.id.civ_head)
            // Loads item.image into the head view inside the CombinationHead, using this activity
            // as the Glide context.
            GlideUtils.loadImageActivity(this@BlackListActivity, civHead.headView, item.image, true)
        }

    }
}
