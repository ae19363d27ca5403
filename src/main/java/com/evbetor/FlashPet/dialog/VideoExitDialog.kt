/*
 * Collects an end reason from a two-column grid of reasons supplied by the server. It reports the
 * choice through CourseApi.setReasonForEnd together with the id, flag and count given to setText.
 * onCreate wires the controls, then getReason fetches the reasons on an IO thread and fills the
 * adapter on the main thread. Back presses and outside taps cannot cancel it, so the code shown
 * here closes it only through iv_back or a reason tap. Tapping tv_reason passes control to the
 * Click callback instead.
 */
package com.evbetor.FlashPet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.ui.course.CourseApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_video_exit.*

class VideoExitDialog(context: Context) : Dialog(context, R.style.ActionActivityDialogStyle) {

    private var id: String = ""
    private var current = 0
    private var isFinish = false
    fun setText(current: Int, isFinish: Boolean, id: String) {
        this.current = current
        this.isFinish = isFinish
        this.id = id
    }

    // Because this is lateinit, setClick must be called before tv_reason is tapped, or reading
    // click throws.
    private lateinit var click: Click

    fun setClick(click: Click) {
        this.click = click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_video_exit)
        iv_back.setOnClickListener {
            dismiss()
            // Leaving through iv_back still reports to the server, with an empty reason string.
            CourseApi().setReasonForEnd(id, isFinish, current, "")
        }
        tv_reason.setOnClickListener {
            click.other()
        }
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        val adapter = ReasonAdapter(R.layout.item_reason)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as DataBean
            CourseApi().setReasonForEnd(id, isFinish, current, bean.name)
            dismiss()
        }
        recyclerView.adapter = adapter
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        getReason(adapter)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val window: Window = window!!
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun getReason(adapter: ReasonAdapter) {
        HttpHelper.getInstance().api.getReasons(1, 30)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<List<DataBean>>() {
                // A null result goes straight to setNewData. On failure nothing changes, so the
                // grid stays empty and iv_back is the only way out.
                override fun onSuccess(data: List<DataBean>?) {
                    adapter.setNewData(data)
                }

                override fun completed() {
                }

                override fun onFailed(code: Int, error: String?) {
                }

            })
    }

    // The adapter starts with no items, and getReason later replaces its data. Each row shows only
    // the reason's name.
    class ReasonAdapter(layoutId: Int) :
        BaseQuickAdapter<DataBean, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            helper.setText(R.id.tv_reason,item.name)
        }
    }

    interface Click {
        fun other()
    }
}
