// Stand-in for GSYVideoPlayer's listener.VideoAllCallBack: the playback events the app overrides.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    /** The user dragged on the picture (or the seek bar) to a new position. */
    void onTouchScreenSeekPosition(String url, Object... objects);
}
