/*
 * Shows a shop page in a web view inside a CoinActivity, with back, close and share buttons in its
 * header. initData builds the page address and captures the host activity, and it must run before
 * initView, which wires up the web view and loads that address. The web view client intercepts
 * every navigation. Addresses containing certain keywords open dedicated activities, some of them
 * for a result, and any other address is loaded in place. onActivityResult steps the page back
 * after a successful result and otherwise hands the result to the share SDK.
 */
package com.evbetor.FlashPet.ui.personal.task

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.dialog.ShareDialog
import com.evbetor.FlashPet.sql.UserDb
import com.evbetor.FlashPet.tools.MyShareListener
import com.evbetor.FlashPet.tools.WebChromeClient
import com.evbetor.FlashPet.ui.web.TaoBaoWebActivity
import com.evbetor.FlashPet.ui.web.WXWebViewActivity
import com.evbetor.FlashPet.ui.web.WebViewActivity
import com.evbetor.FlashPet.ui.web.ZFBWebViewActivity
import com.evbetor.FlashPet.utils.TextFormatUtils
import com.evbetor.FlashPet.view.MyWebView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.text.contains

class ShopWebFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in initData by casting the host activity, so a host that is not a CoinActivity makes
     * that cast throw.
     */
    private lateinit var mActivity: CoinActivity
    private var isToZFB = false
    private var isToWX = false
    /**
     * Assigned once in initData and reused both for the initial load and as the share link.
     */
    private lateinit var url: String

    fun newInstance(): ShopWebFragment {
        val args = Bundle()
        val fragment = ShopWebFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initData(mSavedInstanceState: Bundle?) {
        // The address template goes through formatShareUrl before loading, and share() passes the
        // result through the same call a second time.
        url = TextFormatUtils.formatShareUrl("https://api.shop-host.example:5002/pages/paw_mall?t=@T")
        mActivity = activity as CoinActivity
    }

    protected override fun initView(view: View?, mSavedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener(this)
        val webView = requireView().findViewById<MyWebView>(R.id.webView)
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        // The chrome client receives the progress bar. Through onReceivedTitle it also fills
        // tv_title, which share() later reads as the share title.
        webView.webChromeClient = MyWebChromeClient(progressBar)
        requireView().findViewById<MyWebView>(R.id.webView).webViewClient = MyWebViewClient()
        requireView().findViewById<MyWebView>(R.id.webView).loadUrl(url)

        // The share button is hidden but still gets a click listener. While it stays invisible, it
        // receives no taps.
        requireView().findViewById<View>(R.id.iv_share).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.iv_share).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_finish).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Back first walks the web history. Only when no earlier page exists does it close the
            // activity.
            R.id.iv_back -> if (requireView().findViewById<MyWebView>(R.id.webView).canGoBack()) {
                requireView().findViewById<MyWebView>(R.id.webView).goBack()
            } else {
                mActivity.finish()
            }
            R.id.iv_finish -> mActivity.finish()
            R.id.iv_share -> share()
            else -> {}
        }
    }

    /**
     * Builds one ShareAction from the link, the current title and the logo, then lets the dialog
     * pick the platform. Types 1 to 4 map to QQ, WeChat, Weibo and WeChat Moments, and any other
     * type shares nothing.
     */
    private fun share() {
        val image = UMImage(mActivity, R.drawable.share_logo)
        val web = UMWeb(TextFormatUtils.formatShareUrl(url), requireView().findViewById<TextView>(R.id.tv_title).text.toString(), "分享", image)
        val action = ShareAction(mActivity).withMedia(web).setCallback(MyShareListener())
        ShareDialog(mActivity, object : ShareDialog.DialogClick {
            override
            fun click(type: Int) {
                when (type) {
                    1 -> action.setPlatform(SHARE_MEDIA.QQ).share()
                    2 -> action.setPlatform(SHARE_MEDIA.WEIXIN).share()
                    3 -> action.setPlatform(SHARE_MEDIA.SINA).share()
                    4 -> action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
                    else -> {}
                }
            }

        }).show()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Any RESULT_OK steps the web view back one page, whether the request was 101, 102 or
     * something else. Every other result goes to UMShareAPI so that share callbacks can complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            requireView().findViewById<MyWebView>(R.id.webView).goBack()
        } else {
            val umShareAPI = UMShareAPI.get(mActivity)
            umShareAPI.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_sample_web
    }

    private inner class MyWebChromeClient(progressBar: ProgressBar) : WebChromeClient(progressBar) {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Whatever title the page reports here also becomes the title used by share().
            requireView().findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * The checks run in order and the first matching keyword wins. For example, an address
         * containing both "alipay" and "tenpay" opens the Alipay activity. Matching is a plain
         * substring test on the whole address, so a keyword anywhere in the query also triggers
         * it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            Log.i(TAG, "url: " + request.url.toString())
            if (request.url.toString().contains("alipay")) {
                val intent = Intent(mActivity, ZFBWebViewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("url", request.url.toString())
                isToZFB = true
                startActivityForResult(intent, 101)
                return true
            }
            if (request.url.toString().contains("custservice")) {
                val intent = Intent(mActivity, WebViewActivity::class.java)
                // The customer service screen ignores the clicked address and loads a fixed
                // address that carries the user's token.
                intent.putExtra("url", "https://api.shop-host.example:5002/pages/custservice/?t=" + UserDb.getInstance().token)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                return true
            }

            if (request.url.toString().contains("tenpay")) {
                val intent = Intent(mActivity, WXWebViewActivity::class.java)
                intent.putExtra("url", request.url.toString())
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 102)
                isToWX = true
                return true
            }
            if (request.url.toString().contains("taobao")) {
                val intent = Intent(mActivity, TaoBaoWebActivity::class.java)
                intent.putExtra("url", request.url.toString())
                startActivity(intent)
                return true
            }
            // Addresses that match no keyword are loaded manually, and the method returns true, so
            // the web view never handles a navigation itself.
            view.loadUrl(request.url.toString())
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Pages with invalid certificates are not loaded
            handler.cancel()
        }

    }

}
