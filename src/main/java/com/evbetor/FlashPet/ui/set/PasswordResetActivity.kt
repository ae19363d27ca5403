/*
 * Lets the user reset their password by requesting a verification code for the phone number stored
 * in UserDb and then submitting that code with a new password. The number is shown masked, and
 * tapping resend calls getCode, which on success disables the resend button and starts a 60-second
 * TimeDown whose ticks update its label and whose finish re-enables it. The timeDown field is
 * created in initView, so getCode's success callback relies on initView having run first. Confirm
 * calls resetPassword, which closes the screen on success and shows the server message as a toast
 * on failure.
 */
package com.evbetor.FlashPet.ui.set

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.model.uploadmodel.UpBean
import com.evbetor.FlashPet.sql.UserDb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PasswordResetActivity : BaseActivity(), View.OnClickListener {
    private lateinit var timeDown: TimeDown

    override fun getLayoutId(): Int = R.layout.activity_password_reset

    override fun initData() {

    }

    override fun onDestroy() {
        // Cancelling here stops ticks from updating views of a destroyed activity; the
        // isInitialized check covers a destroy that happens before initView has created the timer.
        if (::timeDown.isInitialized) timeDown.cancel()
        super.onDestroy()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        val phoneNum = UserDb.getInstance().phoneNum
        findViewById<TextView>(R.id.tv_phone_num).text = String.format("发送验证码到  %s", formatNum(phoneNum))
        findViewById<TextView>(R.id.tv_reget).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown whenever the password field holds text; INVISIBLE rather
                // than GONE keeps its layout space when hidden.
                if (s!!.isNotEmpty()) findViewById<ImageView>(R.id.iv_clear).visibility =
                    View.VISIBLE else findViewById<ImageView>(
                    R.id.iv_clear
                ).visibility = View.INVISIBLE
            }

        })

        // Counts down 60,000 ms with a tick every 1,000 ms.
        timeDown = TimeDown(60 * 1000, 1000)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_reget -> getCode()
            R.id.iv_clear -> findViewById<EditText>(R.id.et_password).setText("")
            R.id.tv_confirm -> {
                val code: String = findViewById<EditText>(R.id.et_code).text.toString()
                val password: String = findViewById<EditText>(R.id.et_password).text.toString()
                // If either field is empty, nothing is sent and no message is shown.
                if (code.isNotEmpty() && password.isNotEmpty()) resetPassword(code, password)
            }
        }
    }

    private fun getCode() {
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch views directly.
        HttpHelper.getInstance().api.codeForPW
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun onSuccess(msg: String?) {
                    // The button is locked only after the server accepts the request; on failure
                    // it stays enabled so the user can retry at once.
                    findViewById<TextView>(R.id.tv_reget).isEnabled = false
                    findViewById<TextView>(R.id.tv_reget).setBackgroundColor(
                        ContextCompat.getColor(
                            this@PasswordResetActivity,
                            R.color.grayD5
                        )
                    )
                    timeDown.start()
                }

                override fun onFailed(code: Int, msg: String?) {
                    showToast(msg)
                }

                override fun completed() {}
            })
    }

    /**
     * 替换让用户看的手机号码为星号
     */
    private fun formatNum(num: String): String {
        // Replaces the characters at indices 3 to 6 with four stars, so "13812345678" becomes
        // "138****5678"; the string must have at least 7 characters or replaceRange throws.
        return num.replaceRange(3, 7, "****")
    }

    private fun resetPassword(code: String, password: String) {
        var upBean = UpBean()
        upBean.code = code
        upBean.password = password
        HttpHelper.getInstance().api.resetPassword(upBean)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver() {
                override fun onSuccess(msg: String?) {
                    finish()
                }

                override fun completed() {}
                override fun onFailed(code: Int, msg: String?) {
                    showToast(msg)
                }
            })
    }

    /**
     * Drives the resend button's cooldown label and re-enables the button when the countdown ends.
     */
    inner class TimeDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the seconds, so 59,400 ms remaining shows "59".
            findViewById<TextView>(R.id.tv_reget).text =
                "已发送(" + millisUntilFinished / 1000 + ")"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.tv_reget).text = "重新获取"
            findViewById<TextView>(R.id.tv_reget).setBackgroundColor(
                ContextCompat.getColor(
                    this@PasswordResetActivity,
                    R.color.yellow
                )
            )
            findViewById<TextView>(R.id.tv_reget).isEnabled = true
        }
    }
}
