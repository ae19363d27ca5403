// Stand-in for GSYVideoPlayer's listener.GSYVideoProgressListener: progress and buffer in percent,
// position and duration in milliseconds.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
