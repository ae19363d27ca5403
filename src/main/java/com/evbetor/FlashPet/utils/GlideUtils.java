/*
 * Wraps Glide image loading for the app and adds a few video and preview helpers. Three option
 * builders set placeholder and error drawables with center cropping. The load methods choose
 * avatar or picture options by a head flag, after checking that the context, activity or fragment
 * can still host a request. Other helpers put a chosen video frame into an ImageView, read one
 * frame directly with MediaMetadataRetriever, measure a loaded bitmap, and open
 * MediaPreviewActivity on a single image.
 */
package com.evbetor.FlashPet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.model.DynamicBeanS;
import com.evbetor.FlashPet.ui.community.MediaPreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GlideUtils {


    /**
     * Each options builder overwrites this shared field and returns the instance it has just made,
     * so every call hands back a new RequestOptions.
     */
    private static RequestOptions options;

    /**
     * Avatar options: the head drawable shows while loading and again if the load fails.
     */
    public static RequestOptions HeadOptions() {
        options = new RequestOptions()
                .error(R.drawable.ic_mine_head)
                .placeholder(R.drawable.ic_mine_head)
                .centerCrop();
        return options;
    }

    /**
     * Ordinary picture options, also used by the load methods whenever head is false.
     */
    public static RequestOptions PicOptions() {
        options = new RequestOptions()
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .centerCrop();
        return options;
    }

    public static RequestOptions VideoOptions() {
        options = new RequestOptions()
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .centerCrop();
        return options;
    }


    //加载指定时间的视频帧
    public static void loadVideoThumb(Context context, String path, ImageView iv, long frameTimeMicros) {
        // frameOf takes the frame time in microseconds, so 1000000 asks for the frame at one
        // second.
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros);
        // OPTION_CLOSEST decodes the frame nearest the requested time rather than the nearest sync
        // frame.
        options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transform returns the frame unchanged; its effect is to add a fixed string, the
        // package name plus RotateTransform, to the disk-cache key.
        options.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                try {
                    // An encoding failure is only logged, and the key then gets nothing from this
                    // transform.
                    messageDigest.update((MyApplication.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

                return toTransform;
            }
        });
        // The request goes through the application context, so it is not bound to an activity or
        // fragment lifecycle.
        Glide.with(MyApplication.getContext())
                .load(path).apply(options).into(iv);

    }

    public static Bitmap getVideoThumb(String url) {
        // Runs on the calling thread; an exception from setDataSource still propagates, after the
        // finally block releases the retriever.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(url);
            // The time is in microseconds, so 500 is half a millisecond in; the one-argument call
            // picks a nearby sync frame and can return null when no frame is read.
            return media.getFrameAtTime(500);
        } finally {
            try {
                // A failure while releasing is only logged, so it neither replaces the returned
                // bitmap nor hides an earlier exception.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int[] getVideoWH(Context context, String url) {
        // This two-slot array is shared with the target callback, which writes the width into slot
        // 0 and the height into slot 1.
        final int[] wh = new int[2];
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        wh[0] = bitmap.getWidth();
                        wh[1] = bitmap.getHeight();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The array is returned as soon as the request starts; both slots read 0 until
        // onResourceReady has run.
        return wh;
    }


    public static void toPreview(Activity activity, String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) return;
        List<DynamicBeanS.MediasBean> list = new ArrayList<>();
        DynamicBeanS.MediasBean bean = new DynamicBeanS.MediasBean();
        // The bean carries a 1 by 1 size, an empty id and position 0; the image is not measured
        // here.
        bean.setHeight(1);
        bean.setWidth(1);
        bean.setIsVideo(false);
        bean.setUrl(url);
        bean.setPosition(0);
        bean.setId("");
        list.add(bean);
        Intent intent = new Intent(activity, MediaPreviewActivity.class);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
        // Sent as 0, matching the position of the only bean in the list.
        intent.putExtra("num", 0);
        activity.startActivity(intent);
        // The preview fades in; 0 gives the current screen no exit animation.
        activity.overridePendingTransition(R.anim.picker_fade_in, 0);
    }


    //context加载图片
    public static void loadImageContext(Context context, ImageView imageView, String path, boolean head) {
        // A null context skips the load without touching the ImageView.
        if (context == null) return;
        Glide.with(context).load(path).apply(head ? HeadOptions() : PicOptions()).into(imageView);
    }

    //activity加载图片
    public static void loadImageActivity(Activity activity, ImageView imageView, String path) {
        // Once the activity is destroyed the load is skipped, because Glide rejects requests for
        // destroyed activities.
        if (!activity.isDestroyed())
            Glide.with(activity).load(path).apply(PicOptions()).into(imageView);
    }

    //activity加载图片
    public static void loadImageActivity(Activity activity, ImageView imageView, String path, boolean head) {
        if (!activity.isDestroyed())
            Glide.with(activity).load(path).apply(head ? HeadOptions() : PicOptions()).into(imageView);
    }

    //fragment加载图片
    public static void loadImageFragment(Fragment fragment, ImageView imageView, String path) {
        // The load only starts while the fragment is attached to an activity.
        if (fragment != null && fragment.getActivity() != null)
            Glide.with(fragment).load(path).apply(PicOptions()).into(imageView);
    }

    //fragment加载图片
    public static void loadImageFragment(Fragment fragment, ImageView imageView, String path, boolean head) {
        if (fragment != null && fragment.getActivity() != null)
            Glide.with(fragment).load(path).apply(head ? HeadOptions() : PicOptions()).into(imageView);
    }


}
