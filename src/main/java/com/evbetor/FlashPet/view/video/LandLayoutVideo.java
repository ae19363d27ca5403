package com.evbetor.FlashPet.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Standard player for a single media preview; the preview screens may hide its progress row.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the seek bar and the two times; the rest of the bottom bar stays. */
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mCurrentTimeTextView.setVisibility(View.GONE);
        mTotalTimeTextView.setVisibility(View.GONE);
    }
}
