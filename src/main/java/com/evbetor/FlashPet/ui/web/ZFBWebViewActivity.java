package com.evbetor.FlashPet.ui.web;

/**
 * Alipay's H5 cashier (extra "url"). alipays:// links are handed to the Alipay app. When the page
 * leaves Alipay for the shop's own page, the payment is over and RESULT_OK sends the caller back.
 */
public class ZFBWebViewActivity extends WebViewActivity {

    @Override
    protected boolean intercept(String link) {
        if (link.startsWith("alipays:") || link.startsWith("alipay:")) {
            openApp(link, "请先安装支付宝");
            return true;
        }
        if (link.startsWith("http") && !link.contains("alipay")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
