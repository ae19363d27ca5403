package com.evbetor.FlashPet.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player that shows only the picture: no title bar, play button or bottom bar. The screen around
 * it drives playback; a horizontal drag still seeks while touch gestures are on.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        mHasControls = false;
        super.init(context);
    }
}
