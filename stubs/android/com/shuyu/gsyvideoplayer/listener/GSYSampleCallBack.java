// Stand-in for GSYVideoPlayer's listener.GSYSampleCallBack: a VideoAllCallBack with empty bodies.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onPrepared(String url, Object... objects) {}

    @Override public void onAutoComplete(String url, Object... objects) {}

    @Override public void onQuitFullscreen(String url, Object... objects) {}

    @Override public void onTouchScreenSeekPosition(String url, Object... objects) {}
}
