// Stand-in for GSYVideoPlayer's utils.OrientationUtils: turns the activity to landscape or back,
// on click, and (while enabled) when the device itself is turned.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean land;
    private int sensed = -1; // last orientation the sensor reported: 0 portrait, 1 landscape

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) return;
                int now = degrees < 30 || degrees > 330 ? 0 : (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300) ? 1 : sensed;
                // Acts only when the sensed orientation changes, so a click's choice stands until
                // the device is actually turned.
                if (now == sensed) return;
                sensed = now;
                if (now == 1 && !land) {
                    activity.setRequestedOrientation(degrees < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    land = true;
                } else if (now == 0) {
                    backToProtVideo();
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable) listener.enable(); else listener.disable();
    }

    public void resolveByClick() {
        if (land) {
            backToProtVideo();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            land = true;
        }
    }

    public void backToProtVideo() {
        if (land) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            land = false;
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
