/*
 * Lets OkHttp's response cache serve data while the device is offline by rewriting cache headers
 * on requests and responses.
 */
package com.evbetor.FlashPet.http;

import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Offline, the request is forced to the cache, so OkHttp answers from stored responses
        // instead of the network.
        if (!NetworkUtils.isNetworkConnected(MyApplication.getContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        Response responseLatest;
        // Connectivity is checked again after the call, so the header matches the state when the
        // response arrives.
        if (NetworkUtils.isNetworkConnected(MyApplication.getContext())) {
            int maxAge = 6;
            responseLatest = response.newBuilder().header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 60*60*24*28 = 2,419,200 seconds, so offline reads accept cached responses up to 28
            // days old.
            int maxStale = 60 * 60 * 24 * 28;
            responseLatest = response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return responseLatest;
    }
}
