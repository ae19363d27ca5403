/*
 * Shows a web page for one item fetched by id. initData reads the "id" extra and requests that
 * item's detail record. The success callback fills the url, title, subTitle and image fields and
 * then loads the page in the WebView. The share icon opens a ShareDialog that sends a link card
 * built from those fields through the share SDK, so sharing has an effect only after the request
 * succeeds. Page titles from the WebView replace the toolbar text, and onActivityResult hands
 * results back to the share SDK.
 */
package com.evbetor.FlashPet.ui.baike

import android.content.Intent
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.dialog.ShareDialog
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.http.ResultObserver
import com.evbetor.FlashPet.model.DataBean
import com.evbetor.FlashPet.tools.MyShareListener
import com.evbetor.FlashPet.tools.WebChromeClient
import com.evbetor.FlashPet.utils.NetworkUtils
import com.evbetor.FlashPet.utils.TextFormatUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_sample_web.*

/**
 * 描述：百科界面
 */

class FoodWebActivity : BaseActivity(), View.OnClickListener {
    // Assigned only in onSuccess of getUrl; share() does nothing before the detail response
    // arrives.
    private lateinit var url: String
    // Starts true and is not reassigned in this class, so initView always shows the share icon.
    private var share: Boolean = true
    private lateinit var title: String
    private lateinit var subTitle: String
    private lateinit var image: String
    private var id: String? = null


    override fun initData() {
        // A missing "id" extra throws NullPointerException here, so no request is ever sent
        // without an id.
        id = intent.getStringExtra("id") ?: throw NullPointerException()
        getUrl(id!!)
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        // The progress bar goes to the WebChromeClient base class; MyWebChromeClient only adds the
        // title update on top of it.
        webView.webChromeClient = MyWebChromeClient(progressBar)
        webView.webViewClient = MyWebViewClient()
        if (share) {
            iv_share.visibility = View.VISIBLE
        } else {
            iv_share.visibility = View.INVISIBLE
        }
        iv_share.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> finish()
            R.id.iv_share -> {
                share()
            }
        }
    }

    // Builds the link card from the detail fields and wraps it in a ShareAction with
    // MyShareListener as its callback. The platform is chosen only when the user taps an entry in
    // ShareDialog.
    private fun share() {
        if (!::url.isInitialized || !::title.isInitialized || !::subTitle.isInitialized || !::image.isInitialized) return
        val image = UMImage(this, image)
        val web = UMWeb(TextFormatUtils.formatShareUrl(url), title, subTitle, image)
        val shareAction = ShareAction(this)
                .withMedia(web)
                .setCallback(MyShareListener())
        ShareDialog(this, object : ShareDialog.DialogClick {
            override fun click(which: Int) {
                // Loading shows before the SDK hands off to another app and is cleared in onPause
                // once this activity goes to the background. A dialog index outside 1 to 4 still
                // shows loading but shares nothing.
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
        // Every result is passed to the share SDK so that results coming back from the sharing app
        // reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private inner class MyWebViewClient : WebViewClient() {

        /**
         * Invalid URLs are consumed (returning true stops the WebView from loading them). Valid
         * ones are loaded into this same view rather than handed to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (!URLUtil.isValidUrl(request.url.toString())) {
                return true
            }
            view.loadUrl(request.url.toString())
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any certificate error cancels the load, so a page with a bad certificate stays
            // blank.
            handler.cancel()
        }

    }

    private inner class MyWebChromeClient(bar: ProgressBar) : WebChromeClient(bar) {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            tv_title.text = title
        }
    }

    // The request runs on the io scheduler and the callbacks run on the main thread, which
    // onSuccess needs to touch webView and onFailed needs to show a Toast.
    private fun getUrl(id: String) {
        HttpHelper.getInstance().api
                .getFoodDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<DataBean>() {
                    override fun onSuccess(t: DataBean) {
                        // The raw url passes through fillingUrl and then formatShareUrl; share()
                        // applies formatShareUrl to it once more.
                        url = NetworkUtils.fillingUrl(t.url)
                        url = TextFormatUtils.formatShareUrl(url)
                        title = t.title
                        subTitle = t.subTitle
                        image = t.image
                        webView.loadUrl(String.format("%s&d=android", url))
                    }

                    // Completion is ignored; on error nothing is loaded and the message is shown.
                    override fun completed() {}

                    override fun onFailed(code: Int, msg: String) {
                        // On failure the detail fields stay uninitialised, so share() keeps
                        // returning early.
                        Toast.makeText(this@FoodWebActivity, msg, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    override fun getLayoutId() = R.layout.activity_sample_web
}
