/*
 * Lets the user pick a topic and returns it to the calling screen as the "topic" extra with
 * RESULT_OK. The text field decides which list is shown. Empty text loads ten hot topics. Any
 * other text searches all topics and also offers the typed text as a new topic. Both requests bump
 * a shared sequence counter, so only the newest response fills the adapter. initView uses the
 * lateinit tipAdapter, so initData must run first.
 */
package com.evbetor.FlashPet.ui.publish

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.TipsBean
import com.evbetor.FlashPet.view.MyFlexboxLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_select_tips.*

class SelectTipsActivity : BaseActivity() {

    private lateinit var tipAdapter: TipAdapter

    // Every topic request increments this value, and each response compares its captured value
    // against it. For example, typing "ca" then "cat" issues requests 1 and 2, so a late reply for
    // request 1 is dropped.
    private var requestSeq = 0

    override fun initData() {
        tipAdapter = TipAdapter(R.layout.item_tip, null)
        tipAdapter.setOnItemClickListener{ adapter, _, position ->
            val topic = adapter.data[position] as String
            val intent = Intent()
            intent.putExtra("topic", topic)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initView() {
        tv_back.setOnClickListener { finish() }
        et_tips.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // This runs after every edit, so each keystroke starts a new search.
                if(s.isNotEmpty()){
                    ll_new_topic.visibility = View.VISIBLE
                    tv_new_topic.text = s.toString()
                    getAllTopics(s.toString())
                }else{
                    ll_new_topic.visibility = View.GONE
                    // Clearing the field restores the same hot list shown on first load.
                    getHotTopics(10)
                }
            }

        })
        // Returns the typed text as it stands, even when the search results already list it.
        ll_new_topic.setOnClickListener {
            val topic = tv_new_topic.text.toString()
            val intent = Intent()
            intent.putExtra("topic", topic)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val mLayoutManger = MyFlexboxLayoutManager(this)
        mLayoutManger.flexDirection = LinearLayout.HORIZONTAL
        mLayoutManger.justifyContent = LinearLayout.HORIZONTAL
        recyclerView.layoutManager = mLayoutManger
        recyclerView.adapter = tipAdapter
        getHotTopics(10)
    }

    private fun getAllTopics(content:String){
        val seq = ++requestSeq
        HttpHelper.getInstance().api.getAllTopics(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<List<String>>() {
                    // A failed search leaves the current list on screen unchanged.
                    override fun onFailed(code: Int, msg: String?) {

                    }

                    override fun onSuccess(result: List<String>?) {
                        if (seq != requestSeq) return
                        // The result is passed to the adapter as it arrives, null included.
                        tipAdapter.setNewData(result)
                    }

                    override fun completed() {

                    }

                })
    }

    private fun getHotTopics(count:Int){
        val seq = ++requestSeq
        HttpHelper.getInstance().api.getHotTopics(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<List<TipsBean>>() {
                    // A failure here also keeps whatever list is already shown.
                    override fun onFailed(code: Int, msg: String?) {

                    }

                    override fun onSuccess(result: List<TipsBean>?) {
                        if (seq != requestSeq) return
                        // Only the titles are kept, so hot topics reach the adapter as the same
                        // String type that search results use.
                        val list = arrayListOf<String>()
                        for(item in result!!){
                            list.add(item.title)
                        }
                        tipAdapter.setNewData(list)

                    }

                    override fun completed() {

                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_tips
    }

    private inner class TipAdapter(layoutResId: Int, data: List<String>?)
        : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder?, item: String?) {
            // Binds the topic string into the row's tv_tip view.
            helper!!.setText(R.id.tv_tip, item)
        }

    }
}
