package com.evbetor.FlashPet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evbetor.FlashPet.http.HttpHelper;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * NETWORK_NONE (0), NETWORK_MOBILE (1) for any non Wi-Fi link, NETWORK_WIFI (2).
     */
    public static int getNetWorkStates(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Completes an address the server sent without scheme or host: "//h/p" gets "https:", a path
     * ("/pages/x" or "pages/x") is put under the API host, and "host.tld/p" gets "https://".
     */
    public static String fillingUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url == null ? "" : url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        String first = url.startsWith("/") ? "" : url.split("[/?#]", 2)[0];
        if (first.contains(".")) {
            return "https://" + url;
        }
        String base = HttpHelper.getBaseUrl();
        return base.substring(0, base.length() - 1) + (url.startsWith("/") ? url : "/" + url);
    }
}
