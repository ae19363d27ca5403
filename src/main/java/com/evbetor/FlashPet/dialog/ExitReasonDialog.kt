/*
 * Collects a free-text reason in a bottom dialog and sends it along with the three values given to
 * setText. onCreate limits the input to three wrapped lines and opens the keyboard. Both the IME
 * send/done or key-down action and the tv_send click lead into feed. feed submits only non-empty
 * text through CourseApi, dismisses the dialog, then posts ReasonEvent(1) on the default EventBus
 * so subscribers learn a reason was sent.
 */
package com.evbetor.FlashPet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.event.ReasonEvent
import com.evbetor.FlashPet.ui.course.CourseApi
import kotlinx.android.synthetic.main.dialog_edit_reason.*
import org.greenrobot.eventbus.EventBus

class ExitReasonDialog(context: Context) :
    Dialog(context, R.style.ActionActivityDialogStyle) {

    /**
     * These defaults (empty id, 0 and false) are what feed sends if setText was not called before
     * the user submits.
     */
    private var id: String = ""
    private var current = 0
    private var isFinish = false
    fun setText(current: Int, isFinish: Boolean, id: String) {
        this.current = current
        this.isFinish = isFinish
        this.id = id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_reason)
        et_reason.maxLines = 3
        // Turning off horizontal scrolling makes long text wrap inside the three-line limit
        // instead of scrolling sideways.
        et_reason.setHorizontallyScrolling(false)

        et_reason.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && 66 == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                    val imm = v!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    feed()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after feed.
                return false
            }
        })
        tv_send.setOnClickListener { feed() }
        showSoftInputFromWindow(et_reason)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val window: Window = window!!
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun showSoftInputFromWindow(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Focus is requested first, and the always-visible soft input state makes the keyboard
        // appear when the dialog window shows.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    private fun feed() {
        val content = et_reason.text.toString()
        // Empty input does nothing: the dialog stays open and no event is posted.
        if (content.isNotEmpty()) {
            CourseApi().setReasonForEnd(id, isFinish, current, content)
            dismiss()
            EventBus.getDefault().post(ReasonEvent(1))
        }
    }
}
