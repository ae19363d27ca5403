/*
 * Sends one file to cloud storage per call in two steps: startUpload or startUploadThumb first
 * turns a path, a content address or raw bytes into a request body; upload then asks the app's API
 * for a signed address for this instance's bucket on the io scheduler; put sends the body there
 * with the shared OkHttp client. Every outcome, including a body that could not be built, reaches
 * the listener through the main-thread handler or the main-thread observer. Each instance has a
 * fixed bucket and listener, and it can run several uploads at once because no per-upload state is
 * stored on it.
 */
package com.evbetor.FlashPet.utils.tencentCloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Cloud upload. Each file first gets a signed address from File/uploadSignUrl for the bucket
 * chosen by the type, is then PUT there, and the address without its query string is the file's
 * URL. Listeners are called on the main thread.
 */
public class UpLoadUtils {

    private static final String TAG = "UpLoadUtils";
    /**
     * Shared by every instance, so all uploads use one connection pool. The long write timeout
     * leaves room for large video bodies.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final OnLoadListener listener;
    private final String bucket;

    /**
     * type: 0 comment pictures, 1 posts, 2 feedback, 4 pets and exam videos, 5 banners.
     */
    public UpLoadUtils(Context context, OnLoadListener listener, int type) {
        // Only the application context is kept. It is used just to open content addresses.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Any type not listed, 3 for example, falls through to the "other" bucket.
        switch (type) {
            case 0: bucket = "comment"; break;
            case 1: bucket = "dynamic"; break;
            case 2: bucket = "feedback"; break;
            case 4: bucket = "pet"; break;
            case 5: bucket = "banner"; break;
            default: bucket = "other";
        }
    }

    public void startUpload(String localPath) {
        startUpload(localPath, false);
    }

    /**
     * Uploads a file path or content:// address; the result goes to the constructor's listener.
     */
    public void startUpload(String localPath, boolean isVideo) {
        RequestBody body = null;
        // The extension is everything after the last dot, in lower case. "/sdcard/a.PNG" gives
        // "png". A path with no dot gives the whole path, which matches no case and so ends as
        // image/jpeg.
        String ext = localPath == null ? "" : localPath.substring(localPath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        MediaType type = MediaType.parse(isVideo ? "video/mp4" : ext.equals("png") ? "image/png"
                : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/jpeg");
        // A readable local file is streamed from disk. A content address is copied fully into
        // memory first, because the resolver only hands out a stream.
        if (localPath != null && new File(localPath).isFile()) {
            body = RequestBody.create(type, new File(localPath));
        } else if (localPath != null && localPath.startsWith("content://")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(localPath))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop. A null stream
                // skips the loop and leaves an empty body.
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                body = RequestBody.create(type, out.toByteArray());
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "startUpload: " + localPath, e);
            }
        }
        upload(body, new OnThumbListener() {
            @Override
            public void onSuccess(String url) {
                if (listener != null) listener.onSuccess(url);
            }

            @Override
            public void onFailed() {
                if (listener != null) listener.onFailed();
            }
        });
    }

    /**
     * Uploads JPEG bytes (a video cover); the result goes to the given listener only.
     */
    public void startUploadThumb(byte[] data, OnThumbListener thumbListener) {
        upload(data == null ? null : RequestBody.create(MediaType.parse("image/jpeg"), data), thumbListener);
    }

    private void upload(RequestBody body, OnThumbListener done) {
        if (body == null) {
            // The failure is posted rather than called directly, so the listener never runs inside
            // startUpload itself.
            mainHandler.post(done::onFailed);
            return;
        }
        HttpHelper.getInstance().getApi().getSignUrl(bucket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String signUrl) {
                        // This runs on the main thread because of observeOn. put only enqueues the
                        // request, so it does not block.
                        put(signUrl, body, done);
                    }

                    @Override
                    public void onFailed(int code, String s) {
                        Log.e(TAG, "getSignUrl: " + code + " " + s);
                        done.onFailed();
                    }

                    @Override
                    public void completed() {
                    }
                });
    }

    private void put(String signUrl, RequestBody body, OnThumbListener done) {
        Request request;
        try {
            request = new Request.Builder().url(signUrl).put(body).build();
        } catch (IllegalArgumentException e) {
            done.onFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload: " + e);
                mainHandler.post(done::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                // The response is closed straight away because only the status is needed. This
                // frees the connection for reuse.
                response.close();
                int q = signUrl.indexOf('?');
                // The query string holds the signature. "host/dir/a.jpg?sign=x" gives
                // "host/dir/a.jpg"; an address with no '?' is returned as it is.
                String url = q < 0 ? signUrl : signUrl.substring(0, q);
                mainHandler.post(() -> {
                    if (ok) done.onSuccess(url);
                    else done.onFailed();
                });
            }
        });
    }

    public interface OnLoadListener {
        void onSuccess(String url);

        void onFailed();
    }

    public interface OnThumbListener {
        void onSuccess(String url);

        void onFailed();
    }
}
