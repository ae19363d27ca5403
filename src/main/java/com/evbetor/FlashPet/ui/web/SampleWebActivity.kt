/*
 * Shows a web page in a WebView, with back, close and optional share buttons in a title bar.
 * initData stores the "url" extra after TextFormatUtils.formatShareUrl, and initView loads it, so
 * initData has to run first. MyWebViewClient sends URLs that contain certain substrings to other
 * activities, two of them for a result. onActivityResult answers an OK result by stepping back and
 * passes any other result to UMShareAPI. MyWebChromeClient copies each page title into tv_title,
 * and share() uses that text as the share title.
 */
package com.evbetor.FlashPet.ui.web

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.billy.android.swipe.SmartSwipe
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.dialog.ShareDialog
import com.evbetor.FlashPet.sql.UserDb
import com.evbetor.FlashPet.tools.MyShareListener
import com.evbetor.FlashPet.utils.TextFormatUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_sample_web.*

class SampleWebActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_sample_web

    // Set only in initData; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var url: String

    override fun initData() {
        url = TextFormatUtils.formatShareUrl(intent.getStringExtra("url"))
        // Removes every SmartSwipe consumer wrapped around this activity, so this page handles no
        // SmartSwipe gestures.
        SmartSwipe.wrap(this).removeAllConsumers()
    }

    private var share = false

    override fun initView() {
        iv_back.setOnClickListener(this)
        webView.webChromeClient = MyWebChromeClient(progressBar)
        webView.webViewClient = MyWebViewClient()
        webView.loadUrl(url)
        // INVISIBLE keeps the button's layout space, so the title bar looks the same whether or
        // not sharing is offered.
        share = intent.getBooleanExtra("share", false)
        if (share) {
            iv_share.visibility = View.VISIBLE
        } else {
            iv_share.visibility = View.INVISIBLE
        }
        iv_share.setOnClickListener(this)
        iv_finish.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view throws a NullPointerException here.
        when (v!!.id) {
            // Back goes through onBackPressed, which walks WebView history first, while iv_finish
            // closes the page at once.
            R.id.iv_back -> onBackPressed()
            R.id.iv_finish -> finish()
            R.id.iv_share -> {
                share()
            }
        }
    }

    private fun share() {
        val image = UMImage(this, R.drawable.share_logo)
        // This local shadows the field, so the already formatted field is passed through
        // formatShareUrl a second time.
        val url = TextFormatUtils.formatShareUrl(url)
        val title = tv_title.text.toString()
        val web = UMWeb(url, title, "分享", image)
        val shareAction = ShareAction(this).withMedia(web).setCallback(
            MyShareListener()
        )
        val click = object : ShareDialog.DialogClick {
            // Dialog choices 1 to 4 pick the platform; any other value still shows the loading
            // indicator but shares nothing.
            override fun click(i: Int) {
                showLoading()
                when (i) {
                    1 -> shareAction.setPlatform(SHARE_MEDIA.QQ).share()
                    2 -> shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share()
                    3 -> shareAction.setPlatform(SHARE_MEDIA.SINA).share()
                    4 -> shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
                }
            }
        }
        ShareDialog(this, click).show()
    }

    override fun onPause() {
        super.onPause()
        // Hides the indicator from the share click, because leaving for a share target pauses this
        // activity.
        dismissLoading()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from any launched activity, such as request 101 or 102, steps back or
        // closes. Only non-OK results reach UMShareAPI.
        if (resultCode == Activity.RESULT_OK) {
            onBackPressed()
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    private var isToZFB = false
    private var isToWX = false

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * The checks run in order, so a URL with both "alipay" and "tenpay" goes to
         * ZFBWebViewActivity. Every branch returns true, so the WebView never loads a URL by
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            Log.i(TAG, "url: ${request.url}")
            if (request.url.toString().contains("alipay")) {
                val intent = Intent(this@SampleWebActivity, ZFBWebViewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("url", request.url.toString())
                isToZFB = true
                startActivityForResult(intent, 101)
            } else if (request.url.toString().contains("custservice")) {
                val intent = Intent(this@SampleWebActivity, WebViewActivity::class.java)
                // The requested URL is dropped: a fixed service page carrying the stored user
                // token is opened instead.
                intent.putExtra(
                    "url",
                    "https://api.petapp.example:5002/pages/custservice/?t=${UserDb.getInstance().token}"
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else if (request.url.toString().contains("tenpay")) {
                val intent = Intent(this@SampleWebActivity, WXWebViewActivity::class.java)
                intent.putExtra("url", request.url.toString())
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 102)
                isToWX = true
            } else if (request.url.toString().contains("taobao")) {
                val intent = Intent(this@SampleWebActivity, TaoBaoWebActivity::class.java)
                intent.putExtra("url", request.url.toString())
                startActivity(intent)
            } else {
                // This branch loads the URL here, so the WebView does not load it again.
                view.loadUrl(request.url.toString())
                return true
            }
            return true
        }

        override fun onReceivedSslError(
            view: WebView, handler: SslErrorHandler, error: SslError
        ) {
            // Cancels on any SSL error, so a page with a certificate problem does not load.
            handler.cancel()
        }
    }

    private inner class MyWebChromeClient(progressBar: ProgressBar) :
        com.evbetor.FlashPet.tools.WebChromeClient(progressBar) {
        override fun onReceivedTitle(
            view: WebView?,
            title: String?
        ) {
            super.onReceivedTitle(view, title)
            // A null title makes the TextView empty.
            tv_title.text = title
        }
    }
}
