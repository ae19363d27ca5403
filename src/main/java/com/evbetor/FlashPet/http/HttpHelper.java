/*
 * Builds the single Retrofit client behind every ApiService call. getInstance lazily creates one
 * HttpHelper with double-checked locking, and its constructor builds Retrofit; getApi rebuilds it
 * only if it is still null and returns an ApiService proxy. The OkHttp client first stamps each
 * request with nonce, client, timestamp, MD5 sign and token headers, then logs the whole exchange
 * with the token masked, under 15-second connect, write and read limits.
 */
package com.evbetor.FlashPet.http;

import android.util.Log;

import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.DateUtils;
import com.evbetor.FlashPet.utils.JsonUtils;
import com.evbetor.FlashPet.utils.LogUtil;
import com.evbetor.FlashPet.utils.MD5Utils;
import com.evbetor.FlashPet.utils.MathUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {

    private static final int NET_TIMEOUT = 15;
    /**
     * Set inside initRetrofit and read by the header interceptor on each request.
     */
    private static UserDb userDb;
    /**
     * volatile so the double-checked reads see a fully built object published by another thread.
     */
    private static volatile Retrofit mRetrofit = null;
    private static volatile HttpHelper mHttpHelper = null;
    private static final int ENVIRONMENT = 2;
    private static String client = "Android";
    private static String key = "YOUR_SIGN_KEY";

    private HttpHelper() {
        mRetrofit = initRetrofit();
    }

    public static HttpHelper getInstance() {
        if (mHttpHelper == null) {
            synchronized (HttpHelper.class) {
                if (mHttpHelper == null) {
                    mHttpHelper = new HttpHelper();
                }
            }
        }
        return mHttpHelper;
    }

    public ApiService getApi() {
        if (mRetrofit == null)
            synchronized (Retrofit.class) {
                if (mRetrofit == null)
                    mRetrofit = initRetrofit();
            }
        // Retrofit.create returns a new proxy on each call, all backed by the same shared OkHttp
        // client.
        return mRetrofit.create(ApiService.class);
    }

    /**
     * @return 初始化retrofit
     */
    private static Retrofit initRetrofit() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    // Collects the lines of one exchange so they print as a single log entry; it
                    // is shared by every request through this client.
                    private StringBuilder mMessage = new StringBuilder();

                    @Override
                    public void log(String message) {
                        // 请求或者响应开始

                        if (message.startsWith("--> POST")) {
                            // A POST starts a fresh buffer; other methods rely on the reset after
                            // the end marker.
                            mMessage.setLength(0);
                        }
                        // 不在日志中输出登录凭证
                        if (message.startsWith("token:")) {
                            message = "token: ***";
                        }
                        // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
                        if ((message.startsWith("{") && message.endsWith("}"))
                                || (message.startsWith("[") && message.endsWith("]"))) {
                            // JSON bodies are unicode-unescaped and pretty-printed before being
                            // buffered.
                            message = JsonUtils.formatJson(JsonUtils.decodeUnicode(message));
                        }
                        try {
                            mMessage.append(message.concat("\n"));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Log.i("HttpLog", "log: ArrayIndexOutOfBoundsException");
                        }

                        // 响应结束，打印整条日志
                        if (message.startsWith("<-- END HTTP")) {
                            // The buffer is printed and cleared only at the end marker, so an
                            // exchange that never reaches it stays buffered until the next POST or
                            // end marker.
                            LogUtil.v("HttpHelper", "logging message : " + mMessage.toString());
                            mMessage.setLength(0);
                        }
                    }
                });
        // BODY level logs headers and bodies, which is why the token header is masked above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        userDb = new UserDb(MyApplication.getContext());
//在okHttpBuild中添加header
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added before the logging interceptor, so it runs first and the logged request already
        // carries these headers.
        builder.addInterceptor(chain -> {
            // A new nonce and timestamp per request give each sign a different input.
            String nonce = MathUtils.getGuid();
            String timestamp = DateUtils.getTime();
            Request request = chain.request();
            // The token is read from UserDb on every request, so a login or clearAll takes effect
            // on the next call without rebuilding the client.
            Request.Builder builder1 = request.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("nonce", nonce)
                    .addHeader("client", client)
                    .addHeader("timestamp", timestamp)
                    .addHeader("sign", getMD5Code(client, nonce, timestamp))
                    .addHeader("token", userDb.getToken())
                    .method(request.method(), request.body());
            Request build = builder1.build();
            return chain.proceed(build);
        });
        builder.addInterceptor(loggingInterceptor);
        // Each of the three phases gets its own 15-second limit.
        builder.connectTimeout(NET_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(NET_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(NET_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // The static field is assigned here as well as by the caller; both end up holding the same
        // instance.
        mRetrofit = new Retrofit.Builder().client(client)
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 使用rxjava
                .addConverterFactory(GsonConverterFactory.create())// Gson 解析
                .build();

        return mRetrofit;
    }

    private static String getMD5Code(String client, String nonce, String timestamp) {
        // Fields are joined in a fixed order. For example, client Android, nonce n1 and timestamp
        // t1 hash "client=Android&nonce=n1&timestamp=t1&key=" followed by the key. Any change of
        // order or separators changes the digest.
        String angularStr = "client=" + client + "&nonce=" + nonce + "&timestamp=" + timestamp + "&key=" + key;
        return MD5Utils.StringToMD5(angularStr);
    }

    /**
     * 返回域名
     */
    public static String getBaseUrl() {
        // Retrofit requires the base URL to end in '/'. The setting flashpet.baseUrl points it at another server.
        return System.getProperty("flashpet.baseUrl", "https://api.petapp.example:5002/");
    }
}
