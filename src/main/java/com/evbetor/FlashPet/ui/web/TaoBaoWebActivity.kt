/*
 * Shows a page in a WebView and hands it to the Taobao app when that app is installed. initData
 * may end the activity before anything loads: with the app installed it opens a "tbopen" URL
 * directly, and without it it shows a toast and finishes. initView then loads the page and uses a
 * touch listener to turn a tap into toTaoBao(url). MyWebViewClient drops invalid non-tbopen links,
 * gives tbopen links to toTaoBao, and loads all other links in place. share() opens a dialog whose
 * choice picks the platform for a shared web link.
 */
package com.evbetor.FlashPet.ui.web

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.dialog.ShareDialog
import com.evbetor.FlashPet.tools.MyShareListener
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.utils.TextFormatUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_taobao_web.*

class TaoBaoWebActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_taobao_web

    private lateinit var url: String

    override fun initData() {
        // A missing "url" extra throws a NullPointerException right away.
        url = intent.getStringExtra("url") ?: throw NullPointerException()
        if (MobileUtils.isAvilible(this, "com.taobao.taobao")) {
            // finish() and return stop the rest of initData once a tbopen URL has been given to
            // the app.
            if (url.startsWith("tbopen")) {
                val uri = Uri.parse(url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                finish()
                return
            }
        }
        // There is no return here, so finish() only closes the activity when the app is missing.
        if (!MobileUtils.isAvilible(this, "com.taobao.taobao")) {
            showToast("需要安装淘宝")
            finish()
        }

    }

    private var share = false

    // Refreshed in initView, so the touch handler uses the install state from the time the view
    // was set up.
    private var hasTaoBao = true

    override fun initView() {
        iv_back.setOnClickListener(this)
        hasTaoBao = MobileUtils.isAvilible(this, "com.taobao.taobao")
        webView.webChromeClient = MyWebChromeClient(progressBar)
        webView.webViewClient = MyWebViewClient()
        share = intent.getBooleanExtra("share", false)
        if (share) {
            iv_share.visibility = View.VISIBLE
        } else {
            iv_share.visibility = View.INVISIBLE
        }
        iv_share.setOnClickListener(this)
        // A tap without movement opens the page in the Taobao app when it is installed
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each touch starts as a possible click.
                        isClick = true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (isClick && hasTaoBao) {
                            // The page's starting url is passed, not the link under the finger.
                            toTaoBao(url)
                        }
                        if (hasTaoBao && isClick) {
                            // Consuming ACTION_UP keeps the WebView from completing its own click
                            // once the app has been opened.
                            return true
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Any move event, however small, turns the gesture into a scroll, so the
                        // WebView handles it normally.
                        isClick = false
                    }
                }
                return false
            }
        })
        webView.loadUrl(url)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Unlike system back, this closes the page without walking WebView history.
            R.id.iv_back -> finish()
            R.id.iv_share -> {
                share()
            }
        }
    }

    // Written by the touch listener on down and move, and read on up.
    private var isClick = false

    private fun share() {
        val image = UMImage(this, R.drawable.share_logo)
        val url = TextFormatUtils.formatShareUrl(url)
        val title = tv_title.text.toString()
        val web = UMWeb(url, title, "分享", image)
        val shareAction = ShareAction(this).withMedia(web).setCallback(
            MyShareListener()
        )
        val click = object : ShareDialog.DialogClick {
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
        dismissLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to UMShareAPI, because no other result is handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning true for non-tbopen URLs that URLUtil.isValidUrl rejects stops the WebView from
            // loading them. Only tbopen URLs and URLs that pass this check reach the tbopen test below.
            if (!URLUtil.isValidUrl(request.url.toString()) && !request.url.toString().startsWith("tbopen")) {
                return true
            }
            if (request.url.toString().startsWith("tbopen")) {
                toTaoBao(request.url.toString())
                return true
            }
            // Valid links load in this WebView, and returning true stops the default load from
            // running a second time.
            view.loadUrl(request.url.toString())
            return true
        }

        override fun onReceivedSslError(
            view: WebView, handler: SslErrorHandler, error: SslError
        ) {
            handler.cancel()
        }
    }

    fun toTaoBao(url: String) {
        // Returns without doing anything when the app is missing, so callers need no check of
        // their own.
        if (!MobileUtils.isAvilible(this, "com.taobao.taobao")) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (url.startsWith("tbopen")) {
            intent.data = Uri.parse(url)
            startActivity(intent)
            finish()
            return
        } else if (url.contains("shop")) {
            intent.data =
                Uri.parse("https://market.m.taobao.com/apps/market/shop/simpleshop.html?shopId=192149864")
            // An explicit component means startActivity throws ActivityNotFoundException if the
            // app has no such activity, and nothing here catches it.
            intent.setClassName(
                "com.taobao.taobao",
                "com.taobao.android.shop.activity.ShopHomePageActivity"
            )
        } else {
            intent.data = Uri.parse(url)
            intent.setClassName(
                "com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity"
            )
        }
        // Only the shop and detail branches get here, and this activity stays open behind the app.
        startActivity(intent)
    }

    override fun onBackPressed() {
        // System back walks WebView history before it closes the page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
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
