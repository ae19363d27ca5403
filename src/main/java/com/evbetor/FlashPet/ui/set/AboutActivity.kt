/*
 * Shows the about screen: a back button, the app version label and one line of text whose two
 * phrases open the user service agreement in a web view and the privacy policy in PrivacyActivity.
 * initView sets up the TextView for link clicks and then assigns the text built by getSpan, which
 * puts a clickable span and a blue color span on each phrase.
 */
package com.evbetor.FlashPet.ui.set

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.ui.login.PrivacyActivity
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.WebViewUtils

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The version name fills the "v %s" pattern, so "1.2.0" is shown as "v 1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "v %s".format(MobileUtils.getVersionName(this))

        findViewById<TextView>(R.id.tv_server).highlightColor = Color.TRANSPARENT//设置点击后的颜色为透明
        // Without LinkMovementMethod the ClickableSpan objects from getSpan would never receive
        // taps.
        findViewById<TextView>(R.id.tv_server).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_server).paint.isAntiAlias = true//抗锯齿
        getSpan().let {
            findViewById<TextView>(R.id.tv_server).text = it
        }
    }

    /**
     * The span offsets are tied to the literal string s. Range 0 to 6 covers the first six
     * characters (the service agreement), and index 6 is the joining character, which stays plain.
     * Range 7 to 11 covers the last four characters (the privacy policy), so any change to the
     * wording must also change these ranges.
     */
    private fun getSpan(): SpannableString {
        val click1 = View.OnClickListener {
            WebViewUtils.goToWeb(this, "https://api.service.example:5002/pages/user/user-service.html")
        }
        val click2 = View.OnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        val s = "用户服务协议和隐私政策"
        val spannableString = SpannableString(s)
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link styling first, so only the underline is removed
                // afterwards.
                super.updateDrawState(ds)
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                click1.onClick(widget)
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
        spannableString.setSpan(clickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue))
        spannableString.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickableSpan2 = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                click2.onClick(widget)
            }
        }
        spannableString.setSpan(clickableSpan2, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue))
        spannableString.setSpan(colorSpan2, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
