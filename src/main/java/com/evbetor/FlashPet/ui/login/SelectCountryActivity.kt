/*
 * Country-code picker that returns the chosen code to its caller. initView wires up the back and
 * search controls and starts a network load. When the load succeeds, the adapter is filled, sticky
 * group headers are added, the adapter is attached and the list is kept for searching. Search does
 * not filter rows. It scrolls to the first country whose name contains the typed text. Tapping a
 * row ends the activity with RESULT_OK and a "code" extra.
 */
package com.evbetor.FlashPet.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.PinYinUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gavin.com.library.StickyDecoration
import com.gavin.com.library.listener.GroupListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_select_country.*

class SelectCountryActivity:BaseActivity() ,View.OnClickListener{
    private lateinit var codeAdapter:CodeAdapter
    // Assigned only in onSuccess; the search skips it until a load succeeds.
    private lateinit var listData:List<DataBean>
    override fun initData() {
        // The adapter starts with no data and is attached to recyclerView only in onSuccess. It
        // must exist before that callback runs.
        codeAdapter = CodeAdapter(R.layout.item_country_code,null)
        codeAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The adapter's data is the same list that onSuccess stores in listData.
                var data:DataBean = adapter.data[position] as DataBean
                var intent:Intent = Intent()
                intent.putExtra("code",data.code)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        }

    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Search, send and done IME actions count as a search, and so does a hardware
                // Enter key-down. The search icon also arrives here through onEditorAction.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                    val imm: InputMethodManager =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    val searchStr = et_search.text.toString()
                    // Nothing happens for empty text, or before a load has succeeded.
                    if (searchStr.isNotEmpty() && this@SelectCountryActivity::listData.isInitialized){
                        for (dataBean in listData){
                            // This is a case-sensitive substring match, and the first match wins.
                            // For [Finland, Iceland], typing "land" scrolls to Finland.
                            if (dataBean.country.contains(searchStr)){
                                layoutManager.scrollToPosition(listData.indexOf(dataBean))
                                break
                            }
                        }


                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // also runs.
                return false
            }

        })
        getCountryCode()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back -> finish()
            R.id.iv_search -> et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_country
    }

    // Each row's header label is the first character of the pinyin spelling returned for its
    // country name.
    private fun setFloatTitle(list: List<DataBean>){
        val decoration = StickyDecoration.Builder
            .init(object : GroupListener{
                override fun getGroupName(position: Int): String? {
                    return PinYinUtil.getFirstSpell(list[position].country)[0].toString()
                }
            })
            .setGroupBackground(ContextCompat.getColor(this, R.color.white))
            .setGroupHeight(MobileUtils.dip2px(50f))
            .setTextSideMargin(MobileUtils.dip2px(15f))
            .setGroupTextColor(ContextCompat.getColor(this, R.color.tc22))
            .build()
        recyclerView.addItemDecoration(decoration)
    }

    // The request runs on the io scheduler, and the result is delivered on the main thread so the
    // views can be updated.
    private fun getCountryCode(){
        HttpHelper.getInstance().api.countryCode
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<DataBean>>(){
                override fun onSuccess(data: List<DataBean>?) {
                    codeAdapter.setNewData(data)
                    setFloatTitle(data!!)
                    recyclerView.adapter = codeAdapter
                    // listData is set last. Search works only after this line.
                    listData = data
                }

                // On failure the list stays empty and search remains inactive.
                override fun onFailed(code: Int, msg: String?) {

                }

                override fun completed() {

                }

            })
    }
    // Each row shows the country name and its code with a "+" in front, so code 86 appears as
    // "+86".
    private class CodeAdapter(layoutId:Int,list:List<DataBean>?):BaseQuickAdapter<DataBean,BaseViewHolder>(layoutId,list){
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper!!.setText(R.id.tv_country, item.country)
                .setText(R.id.tv_code, "+" + item.code)
        }

    }



}
