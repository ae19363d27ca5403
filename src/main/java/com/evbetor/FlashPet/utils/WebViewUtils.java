/*
 * Opens a web page in one of several activities, chosen by substrings of the URL. Each overload
 * returns at once on an empty URL and then checks in a fixed order. TaoBaoWebActivity links come
 * first, then the customer-service path, and anything else goes to SampleWebActivity with the URL
 * in the "url" extra. The overloads differ in the caller type, in banner routing, and in starting
 * for a result.
 */
package com.evbetor.FlashPet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.ui.banner.BannerWebActivity;
import com.evbetor.FlashPet.ui.web.SampleWebActivity;
import com.evbetor.FlashPet.ui.web.TaoBaoWebActivity;
import com.evbetor.FlashPet.ui.web.WebViewActivity;

public class WebViewUtils {
    /**
     * A banner call with a non-null dataBean opens BannerWebActivity with only the bean in the
     * "bean" extra. The URL must still be non-empty, since its check runs first.
     */
    public static void goToWeb(Activity context, String url, boolean isBanner, DataBean dataBean) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isBanner && dataBean != null) {//轮播地址
            Intent intent = new Intent(context, BannerWebActivity.class);
            intent.putExtra("bean", dataBean);
            context.startActivity(intent);
        } else {
            // Check order decides routing, so a URL holding both substrings goes to
            // TaoBaoWebActivity.
            if (url.contains("taobao")) {
                Intent intent = new Intent(context, TaoBaoWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

            } else if (url.contains("pages/custservice")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SampleWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }
    }

    public static void goToWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // This overload also sends URLs containing "tbopen" to TaoBaoWebActivity, which the
        // Activity overloads do not.
        if (url.contains("taobao") || url.contains("tbopen")) {
            Intent intent = new Intent(context, TaoBaoWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (url.contains("pages/custservice")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SampleWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * @param url         传入服务器返回的url
     * @param requestCode 启动页面的请求码
     */
    public static void goToWeb(Activity context, String url, int requestCode) {

        // Routing matches the non-banner path of the first overload, but each page is started for
        // a result, so it returns to context's onActivityResult with requestCode.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("taobao")) {//商品
            Intent intent = new Intent(context, TaoBaoWebActivity.class);
            intent.putExtra("url", url);
            context.startActivityForResult(intent, requestCode);

        } else if (url.contains("pages/custservice")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivityForResult(intent, requestCode);
        } else {//h5活动
            Intent intent = new Intent(context, SampleWebActivity.class);
            intent.putExtra("url", url);
            context.startActivityForResult(intent, requestCode);
        }

    }
}
