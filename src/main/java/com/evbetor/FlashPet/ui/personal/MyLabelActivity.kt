/*
 * Lists the user's labels as chips in a wrapping row, using a flexbox layout manager and a quick
 * adapter. The list is fetched again on every onResume, so a return from LabelActivity, opened by
 * the add row, shows the updated labels.
 */
package com.evbetor.FlashPet.ui.personal

import android.content.Intent
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.widget.TextView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_label.*

class MyLabelActivity : BaseActivity() {
    // Created in initData with no data, because initView attaches it to the list.
    private lateinit var textAdapter: TextAdapter
    override fun initData() {
        textAdapter = TextAdapter(R.layout.item_course_sort, null)

    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        ll_add.setOnClickListener { startActivity(Intent(this, LabelActivity::class.java)) }
        // Row direction with start alignment lets the chips wrap left to right onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        recyclerView.layoutManager = flexboxLayoutManager
        recyclerView.adapter = textAdapter
    }

    // Replaces the adapter's whole list with the server's labels. A failure keeps the list already
    // shown.
    private fun getLabel(){
        HttpHelper.getInstance().api.myLabel.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<List<String>>(){
                override fun onSuccess(data: List<String>) {
                    textAdapter.setNewData(data)
                }

                override fun onFailed(code: Int, msg: String) {

                }

                override fun completed() {

                }

        })
    }

    override fun onResume() {
        super.onResume()
        // Loads here and not in initView, so labels added on another screen appear on return.
        getLabel()
    }

    // Binds each label string to the item layout's text view.
    private inner class TextAdapter(layoutResId: Int, data: List<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // The text size is set on every bind, so the layout's own size for this view is
            // overridden at 14sp.
            helper.setText(R.id.tv_sort, item).getView<TextView>(R.id.tv_sort)
                .setTextSize(COMPLEX_UNIT_SP, 14f)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_label
    }
}
