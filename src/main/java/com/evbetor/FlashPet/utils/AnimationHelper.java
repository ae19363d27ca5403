package com.evbetor.FlashPet.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 闪屏动画
 */
public class AnimationHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ImageView imageView;
    private static Runnable endTask;

    /**
     * Fades the splash image in, starts its drawable if it is animated (GIF or frame animation),
     * and calls onEnd.jump() on the main thread after the given number of seconds.
     */
    public static void start(ImageView iv, int seconds, OnEnd onEnd) {
        OnRelease();
        imageView = iv;
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(Math.min(1000, seconds * 1000L));
        iv.startAnimation(fadeIn);
        Drawable drawable = iv.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        endTask = () -> {
            endTask = null;
            onEnd.jump();
        };
        handler.postDelayed(endTask, seconds * 1000L);
    }

    /**
     * Stops the animation and drops the pending jump, so a destroyed screen is not called back.
     */
    public static void OnRelease() {
        if (endTask != null) {
            handler.removeCallbacks(endTask);
            endTask = null;
        }
        if (imageView != null) {
            imageView.clearAnimation();
            if (imageView.getDrawable() instanceof Animatable) {
                ((Animatable) imageView.getDrawable()).stop();
            }
            imageView = null;
        }
    }

    public interface OnEnd {
        void jump();
    }
}
