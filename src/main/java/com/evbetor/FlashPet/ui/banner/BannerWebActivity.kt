/*
 * Shows a web page whose address comes from a DataBean parcelable and lets the user share it.
 * initData takes the bean and the formatted start url, and initView loads that url and wires the
 * back, close and share icons. Navigation stays inside the WebView, except that links matched as
 * product detail pages are also handed to an external app when it is installed. Sharing starts
 * from the share icon or from any JavaScript alert on the page. It uses the bean's share fields
 * when all three are filled, and otherwise the start url and current title.
 */
package com.evbetor.FlashPet.ui.banner

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.dialog.ShareDialog
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.tools.MyShareListener
import com.evbetor.FlashPet.tools.WebChromeClient
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.TextFormatUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlinx.android.synthetic.main.activity_sample_web.*

/**
 * 描述：横幅网页界面
 */

class BannerWebActivity : BaseActivity(), View.OnClickListener {
    // Set once in initData, and share() reads its share fields, so initData has to run before any
    // share.
    private lateinit var bean: DataBean
    // Holds the start address only; it is not updated as the page navigates.
    private var url: String = ""
    private var share: Boolean = true

    override fun initData() {
        // A missing "bean" extra throws NullPointerException, and a parcelable that is not a
        // DataBean fails the cast on the next line.
        val intent = intent.getParcelableExtra<Parcelable>("bean") ?: throw NullPointerException()
        bean = intent as DataBean
        url = bean.url
        url = TextFormatUtils.formatShareUrl(url)
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        webView.webChromeClient = MyWebChromeClient(progressBar)
        webView.webViewClient = MyWebViewClient()
        Log.i(TAG, url + "开始")
        webView.loadUrl(url)
        if (share) {
            iv_share.visibility = View.VISIBLE
        } else {
            iv_share.visibility = View.INVISIBLE
        }
        iv_share.setOnClickListener(this)
        iv_finish.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                // Back steps through the WebView history first and closes the activity only on the
                // first page. The close icon finishes at once.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
            R.id.iv_finish -> finish()
            R.id.iv_share -> {
                share()
            }
        }
    }

    private fun share() {
        // The card image is always the bundled share_logo drawable, not an image from the bean.
        val image = UMImage(this, R.drawable.share_logo)
        // 分享信息不全时，使用当前页面地址和标题
        val web = if (!TextUtils.isEmpty(bean.shareTitle) && !TextUtils.isEmpty(bean.shareSubTitle) && !TextUtils.isEmpty(bean.shareUrl)) {
            UMWeb(TextFormatUtils.formatShareUrl(bean.shareUrl), bean.shareTitle, bean.shareSubTitle, image)
        } else {
            // If any of the three share fields is empty (for example, a blank shareUrl), the card
            // uses the start url, the title tv_title last received from onReceivedTitle, and the
            // fixed subtitle "分享".
            UMWeb(TextFormatUtils.formatShareUrl(url), tv_title.text.toString(), "分享", image)
        }
        val shareAction = ShareAction(this).withMedia(web).setCallback(MyShareListener())
        ShareDialog(this, object : ShareDialog.DialogClick {
            override fun click(which: Int) {
                // Loading is cleared in onPause; an index outside 1 to 4 leaves it showing and
                // shares nothing.
                showLoading()
                when (which) {
                    1 -> {
                        shareAction.setPlatform(SHARE_MEDIA.QQ).share()
                    }
                    2 -> {
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share()
                    }
                    3 -> {
                        shareAction.setPlatform(SHARE_MEDIA.SINA).share()
                    }
                    4 -> {
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
                    }
                }
            }
        }).show()
    }

    override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10000 only reloads the page, and its result is not forwarded to the share
        // SDK. Every other result goes to the share SDK.
        if (requestCode == 10000) {
            webView.reload()
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (!URLUtil.isValidUrl(request.url.toString())) {
                return true
            } else {
                Log.i(TAG, request.url.toString())
                // Both substrings may appear anywhere in the URL, including its query string.
                if (request.url.toString().contains("taobao") &&
                        request.url.toString().contains("detail")) {
                    toTaoBao(request.url.toString())
                    // Returning false lets the WebView load the URL as well. So the page changes
                    // while the external app opens, and also when toTaoBao returns early because
                    // the app is missing.
                    return false
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.url.toString())
                } else {
                    view.loadUrl(request.toString())
                }
                return true
            }
        }


        /**
         * Any certificate error cancels the load instead of proceeding.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }

    }

    private inner class MyWebChromeClient(bar: ProgressBar) : WebChromeClient(bar) {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            tv_title.text = title
        }

        // 网页通过 alert 触发分享
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Confirming right away suppresses the alert dialog and lets the page script continue.
            // The message is ignored, so every alert opens the share dialog.
            result!!.confirm()
            share()
            return true
        }
    }


    // Returns silently when MobileUtils.isAvilible reports the package missing. Otherwise it
    // builds a VIEW intent aimed at a named activity in that package, with FLAG_ACTIVITY_NEW_TASK
    // so the activity starts in its own task.
    fun toTaoBao(url: String) {
        if (!MobileUtils.isAvilible(this, "com.taobao.taobao")) {
            return
        }

        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A url containing "shop" opens a fixed shop address in the shop activity and drops the
        // url it was given. Because the caller already requires "detail", ".../shop/detail?x"
        // takes this branch. Other urls pass unchanged to the detail activity.
        if (url.contains("shop")) {
            val uri = Uri.parse("https://market.m.taobao.com/apps/market/shop/simpleshop.html?shopId=123456789")
            intent.data = uri
            intent.setClassName("com.taobao.taobao", "com.taobao.android.shop.activity.ShopHomePageActivity")
        } else {
            val uri = Uri.parse(url)
            intent.data = uri
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
        }
        startActivity(intent)
    }

    override fun getLayoutId() = R.layout.activity_sample_web
}
