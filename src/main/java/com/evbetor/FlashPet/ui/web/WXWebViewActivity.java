package com.evbetor.FlashPet.ui.web;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's H5 pay page (extra "url", a tenpay address). WeChat checks the Referer against the
 * shop's domain, taken from the page's redirect_url; weixin:// links are handed to WeChat. When the
 * page goes back to the shop, the payment is over and RESULT_OK sends the caller back.
 */
public class WXWebViewActivity extends WebViewActivity {

    @Override
    protected void load() {
        String redirect = Uri.parse(url).getQueryParameter("redirect_url");
        Uri shop = TextUtils.isEmpty(redirect) ? null : Uri.parse(redirect);
        if (shop == null || shop.getHost() == null) {
            webView.loadUrl(url);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", shop.getScheme() + "://" + shop.getHost());
        webView.loadUrl(url, headers);
    }

    @Override
    protected boolean intercept(String link) {
        if (link.startsWith("weixin:")) {
            openApp(link, "请先安装微信");
            return true;
        }
        if (link.startsWith("http") && !link.contains("tenpay")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
