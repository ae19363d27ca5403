// Stand-in for GSYVideoPlayer's GSYVideoManager: one video plays at a time, and a player shown
// full screen can be brought back.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> sCurrent = new WeakReference<>(null);
    private static WeakReference<StandardGSYVideoPlayer> sFull = new WeakReference<>(null);

    /** Leaves full screen if a player is shown there (there is one at most); true if so. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = sFull.get();
        return full != null && full.exitWindowFullscreen();
    }

    /** Called by a player that starts: the one playing before it is released. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = sCurrent.get();
        if (old != null && old != player && old.isInPlayingState()) old.release();
        sCurrent = new WeakReference<>(player);
    }

    public static void setFull(StandardGSYVideoPlayer player) {
        sFull = new WeakReference<>(player);
    }
}
