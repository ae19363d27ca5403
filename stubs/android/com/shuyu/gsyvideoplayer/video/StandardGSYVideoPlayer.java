// Stand-in for GSYVideoPlayer's video.StandardGSYVideoPlayer (and the base classes the app reaches
// through it): a FrameLayout playing one url with android.media.MediaPlayer on a TextureView,
// with a title bar, a centre play button and a bottom bar with seek bar, times and full screen
// button, all built in code. Full screen moves this same view into the activity's content.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Plays the url with an android.media.MediaPlayer owned by this view, unlike the library, which by
 * default plays through its shared GSYVideoManager and an IJKPlayer kernel. mCurrentState drives
 * updateUi. setState runs the 300 ms progress tick only while playing. The texture listener keeps
 * one SurfaceTexture so the picture survives the view being moved into and out of full screen.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;

    protected FrameLayout mTextureViewContainer, mThumbImageViewLayout;
    protected TextureView mTextureView;
    protected ImageView mCoverImageView, mBackButton, mStartButton, mFullscreenButton;
    protected LinearLayout mTopContainer, mBottomContainer;
    protected TextView mTitleTextView, mCurrentTimeTextView, mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mLoadingProgressBar;

    protected String mUrl, mTitle = "";
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mLooping, mShowPauseCover = true, mIsTouchWiget = true, mIsTouchWigetFull = true;
    /** False for a player without title bar, play button and bottom bar (taps then pass through). */
    protected boolean mHasControls = true;
    protected int mDismissControlTime = 2500;
    protected long mSeekOnStart;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSavedTexture;
    private Surface mSurface;
    private int mVideoWidth, mVideoHeight, mBuffered;
    private boolean mPauseWhenPrepared, mControlsShown, mDragging, mFull, mHidStatusBar;
    private ActionBar mHiddenActionBar;
    private ViewGroup mNormalParent;
    private ViewGroup.LayoutParams mNormalParams;
    private View mPlaceholder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING || mMediaPlayer == null) return;
            int pos = mMediaPlayer.getCurrentPosition(), duration = mMediaPlayer.getDuration();
            int progress = duration > 0 ? (int) (pos * 100L / duration) : 0;
            if (!mDragging) {
                mProgressBar.setProgress(progress);
                mProgressBar.setSecondaryProgress(mBuffered);
                mCurrentTimeTextView.setText(time(pos));
                mTotalTimeTextView.setText(time(duration));
            }
            if (mGSYVideoProgressListener != null) mGSYVideoProgressListener.onProgress(progress, mBuffered, pos, duration);
            mHandler.postDelayed(this, 300);
        }
    };
    private final Runnable mHideControls = () -> {
        mControlsShown = false;
        updateUi();
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the views; a subclass may set mHasControls before calling super. */
    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        mTextureViewContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, heightSpec);
                fitPicture(getMeasuredWidth(), getMeasuredHeight());
            }
        };
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mCoverImageView = new ImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCoverImageView.setVisibility(GONE);
        LayoutParams centre = new LayoutParams(-1, -1, Gravity.CENTER);
        mTextureViewContainer.addView(mTextureView, centre);
        mTextureViewContainer.addView(mCoverImageView, new LayoutParams(-1, -1, Gravity.CENTER));
        mTextureViewContainer.setOnTouchListener(new TouchSeek());
        addView(mTextureViewContainer, new LayoutParams(-1, -1));

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(-1, -1));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        mBackButton = icon(context, android.R.drawable.ic_menu_revert, 40 * dp);
        mBackButton.setOnClickListener(v -> exitWindowFullscreen());
        mTitleTextView = label(context, 16);
        mTopContainer.addView(mBackButton);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, -2, 1));
        addView(mTopContainer, new LayoutParams(-1, 44 * dp, Gravity.TOP));

        mStartButton = icon(context, android.R.drawable.ic_media_play, 56 * dp);
        mStartButton.setOnClickListener(v -> clickStart());
        addView(mStartButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        mLoadingProgressBar = new ProgressBar(context);
        addView(mLoadingProgressBar, new LayoutParams(40 * dp, 40 * dp, Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mCurrentTimeTextView = label(context, 12);
        mTotalTimeTextView = label(context, 12);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {}

            @Override public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
            }

            @Override public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                if (mMediaPlayer != null && isPrepared()) {
                    seekTo((long) mMediaPlayer.getDuration() * bar.getProgress() / 100);
                    if (mVideoAllCallBack != null) mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, mTitle, StandardGSYVideoPlayer.this);
                }
            }
        });
        mFullscreenButton = icon(context, android.R.drawable.ic_menu_zoom, 40 * dp);
        mFullscreenButton.setOnClickListener(v -> {
            if (mFull) exitWindowFullscreen(); else startWindowFullscreen(getContext(), true, true);
        });
        mBottomContainer.addView(mCurrentTimeTextView);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, -2, 1));
        mBottomContainer.addView(mTotalTimeTextView);
        mBottomContainer.addView(mFullscreenButton);
        addView(mBottomContainer, new LayoutParams(-1, 40 * dp, Gravity.BOTTOM));
        if (!mHasControls) {
            removeView(mTopContainer);
            removeView(mStartButton);
            removeView(mBottomContainer);
        }
        updateUi();
    }

    private static ImageView icon(Context context, int res, int size) {
        ImageView v = new ImageView(context);
        v.setImageResource(res);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        v.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return v;
    }

    private static TextView label(Context context, int sp) {
        TextView v = new TextView(context);
        v.setTextColor(Color.WHITE);
        v.setTextSize(sp);
        v.setSingleLine();
        v.setPadding(12, 0, 12, 0);
        return v;
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
    }

    /** Sizes the picture inside the container by GSYVideoType's show type. */
    private void fitPicture(int w, int h) {
        int type = GSYVideoType.getShowType();
        int tw = w, th = h;
        if (type != -4 && w > 0 && h > 0 && (type == 1 || type == 2 || mVideoWidth > 0 && mVideoHeight > 0)) {
            float ratio = type == 1 ? 16f / 9 : type == 2 ? 4f / 3 : (float) mVideoWidth / mVideoHeight;
            boolean fill = type == GSYVideoType.SCREEN_TYPE_FULL;
            if (((float) w / h > ratio) != fill) tw = Math.round(h * ratio); else th = Math.round(w / ratio);
        }
        for (View v : new View[]{mTextureView, mCoverImageView})
            v.measure(MeasureSpec.makeMeasureSpec(tw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(th, MeasureSpec.EXACTLY));
    }

    /** Shows thumbnail, loading spinner and controls for the current state. */
    protected void updateUi() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        boolean showThumb = mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR;
        mThumbImageViewLayout.setVisibility(showThumb ? VISIBLE : INVISIBLE);
        mLoadingProgressBar.setVisibility(mCurrentState == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        boolean controls = !playing || mControlsShown;
        mTopContainer.setVisibility(controls ? VISIBLE : INVISIBLE);
        mBottomContainer.setVisibility(controls ? VISIBLE : INVISIBLE);
        mStartButton.setVisibility(controls && mCurrentState != CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (mCurrentState != CURRENT_STATE_PAUSE) mCoverImageView.setVisibility(GONE);
    }

    private void setState(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mTick);
        if (state == CURRENT_STATE_PLAYING) mHandler.post(mTick);
        updateUi();
    }

    private boolean isPrepared() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
        else startPlayLogic();
    }

    /** Tap toggles the controls; with touch gestures on, a horizontal drag seeks. */
    private class TouchSeek implements OnTouchListener {
        private float downX;
        private boolean seeking;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            boolean gestures = mFull ? mIsTouchWigetFull : mIsTouchWiget;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    seeking = false;
                    return gestures || mHasControls;
                case MotionEvent.ACTION_MOVE:
                    // Only a horizontal drag seeks in this stub. The library's touch gestures also
                    // change brightness and volume with vertical drags.
                    if (gestures && isPrepared() && Math.abs(e.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                        seeking = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    if (seeking && mMediaPlayer != null) {
                        int duration = mMediaPlayer.getDuration();
                        long to = mMediaPlayer.getCurrentPosition() + (long) ((e.getX() - downX) / v.getWidth() * duration);
                        seekTo(Math.max(0, Math.min(to, duration)));
                        if (mVideoAllCallBack != null) mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, mTitle, StandardGSYVideoPlayer.this);
                    } else if (mHasControls) {
                        mControlsShown = !mControlsShown;
                        updateUi();
                        mHandler.removeCallbacks(mHideControls);
                        if (mControlsShown) mHandler.postDelayed(mHideControls, mDismissControlTime);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    // ---- setup, as applied by GSYVideoOptionBuilder.build ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored and true is always returned. In the library, a true
        // cacheWithPlay plays the url through its proxy cache.
        mUrl = url;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.addView(view, new LayoutParams(-1, -1));
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public void setIsTouchWiget(boolean b) {
        mIsTouchWiget = b;
    }

    public void setIsTouchWigetFull(boolean b) {
        mIsTouchWigetFull = b;
    }

    public void setDismissControlTime(int ms) {
        mDismissControlTime = ms;
    }

    public void setSeekOnStart(long ms) {
        mSeekOnStart = ms;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Kept for the builder; this player has no lock button, so the listener is never called. */
    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Full screen reuses this view, so the current player is always this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    // ---- playback ----

    /** Starts the url from the beginning (or the seek-on-start position). */
    public void startPlayLogic() {
        releasePlayer();
        GSYVideoManager.setCurrent(this);
        mPauseWhenPrepared = false;
        mBuffered = 0;
        mProgressBar.setProgress(0);
        setState(CURRENT_STATE_PREPAREING);
        MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        try {
            if (mUrl.startsWith("/")) mp.setDataSource(mUrl); else mp.setDataSource(getContext(), Uri.parse(mUrl));
            mp.setLooping(mLooping);
            if (mSurface != null) mp.setSurface(mSurface);
            mp.setOnPreparedListener(p -> {
                if (mSeekOnStart > 0) p.seekTo((int) mSeekOnStart);
                if (mPauseWhenPrepared) {
                    setState(CURRENT_STATE_PAUSE);
                } else {
                    p.start();
                    setState(CURRENT_STATE_PLAYING);
                }
                if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            });
            mp.setOnVideoSizeChangedListener((p, w, h) -> {
                mVideoWidth = w;
                mVideoHeight = h;
                mTextureViewContainer.requestLayout();
            });
            mp.setOnBufferingUpdateListener((p, percent) -> mBuffered = percent);
            mp.setOnCompletionListener(p -> onAutoCompletion());
            // Errors reach no VideoAllCallBack method in this stub, while the library reports them
            // through onPlayError.
            mp.setOnErrorListener((p, what, extra) -> {
                releasePlayer();
                setState(CURRENT_STATE_ERROR);
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setState(CURRENT_STATE_ERROR);
        }
        mTextureViewContainer.requestLayout();
    }

    /** Playback reached the end; reported to the callback only if this player was playing. */
    public void onAutoCompletion() {
        boolean played = mMediaPlayer != null;
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (played && mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            if (mShowPauseCover && mTextureView.isAvailable()) {
                mCoverImageView.setImageBitmap(mTextureView.getBitmap());
                mCoverImageView.setVisibility(VISIBLE);
            }
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused video where it stopped; seek is kept for the callers and not needed here. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = false;
        } else if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            mMediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and returns to the thumbnail. */
    public void onVideoReset() {
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
    }

    public void release() {
        onVideoReset();
        if (!mTextureView.isAvailable() && mSavedTexture != null) {
            mSurface.release();
            mSavedTexture.release();
            mSurface = null;
            mSavedTexture = null;
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null && isPrepared()) mMediaPlayer.seekTo((int) position);
    }

    /** True from start until reset, completion or error (preparing, playing or paused). */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    // ---- picture surface: kept across the move into and out of full screen ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mSavedTexture != null && mSavedTexture != texture) {
            mTextureView.setSurfaceTexture(mSavedTexture);
            return;
        }
        mSavedTexture = texture;
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) return false;
        if (mSurface != null) mSurface.release();
        mSurface = null;
        mSavedTexture = null;
        return true;
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

    @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) {}

    // ---- full screen ----

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Moves this player over the whole activity content; returns the player shown full screen. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub moves this same view into android.R.id.content and returns it, whereas the
        // library builds a new player instance for full screen. The placeholder holds the old
        // slot, index and layout params so that exitWindowFullscreen can put the view back.
        // Nothing moves when no Activity is found or the view has no parent.
        Activity activity = activityOf(context);
        if (mFull || activity == null || !(getParent() instanceof ViewGroup)) return this;
        mNormalParent = (ViewGroup) getParent();
        mNormalParams = getLayoutParams();
        int index = mNormalParent.indexOfChild(this);
        mPlaceholder = new View(getContext());
        mNormalParent.removeView(this);
        mNormalParent.addView(mPlaceholder, index, mNormalParams);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(-1, -1));
        mHidStatusBar = statusBar;
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mHiddenActionBar = actionBar && activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (mHiddenActionBar != null) mHiddenActionBar.hide();
        mFull = true;
        GSYVideoManager.setFull(this);
        return this;
    }

    /** Puts the player back where it was; false if it was not full screen. */
    public boolean exitWindowFullscreen() {
        if (!mFull) return false;
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        int index = mNormalParent.indexOfChild(mPlaceholder);
        mNormalParent.removeView(mPlaceholder);
        mNormalParent.addView(this, index, mNormalParams);
        if (activity != null && mHidStatusBar) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mHiddenActionBar != null) mHiddenActionBar.show();
        mHiddenActionBar = null;
        mFull = false;
        GSYVideoManager.setFull(null);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        return true;
    }

    /** Landscape shows the player full screen, portrait brings it back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mFull) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mFull) {
            exitWindowFullscreen();
        }
    }
}
