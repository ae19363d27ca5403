package com.evbetor.FlashPet.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;

/**
 * A plain web page (extra "url"), used for the customer-service chat. The header shows the page
 * title; back steps through the page history first. The payment pages extend it.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    protected String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sample_web;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_finish).setOnClickListener(v -> finish());
        findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new com.evbetor.FlashPet.tools.WebChromeClient((ProgressBar) findViewById(R.id.progressBar)) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return intercept(request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        load();
    }

    protected void load() {
        webView.loadUrl(url);
    }

    /**
     * Web links open in this page; any other scheme (tel:, app links) goes to the app that handles
     * it. Returns true when the WebView must not load the url itself.
     */
    protected boolean intercept(String link) {
        if (link.startsWith("http")) {
            return false;
        }
        openApp(link, "无法打开该链接");
        return true;
    }

    protected void openApp(String link, String missing) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            showToast(missing);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
