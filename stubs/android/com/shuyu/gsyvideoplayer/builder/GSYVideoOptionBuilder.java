// Stand-in for GSYVideoPlayer's builder.GSYVideoOptionBuilder: collects options and applies them
// to a player in build(). Options this stand-in's player has no feature for (Wi-Fi prompt, cache,
// nav keys, lock, rotation, animation) are accepted and ignored.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumb;
    private boolean touchWiget = true, touchWigetFull = true, looping, showPauseCover = true;
    private String url, title = "";
    private int dismissControlTime = 2500;
    private long seekOnStart;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) { thumb = view; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean b) { touchWiget = b; return this; }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean b) { touchWigetFull = b; return this; }

    public GSYVideoOptionBuilder setLooping(boolean b) { looping = b; return this; }

    public GSYVideoOptionBuilder setUrl(String u) { url = u; return this; }

    public GSYVideoOptionBuilder setVideoTitle(String t) { title = t; return this; }

    public GSYVideoOptionBuilder setShowPauseCover(boolean b) { showPauseCover = b; return this; }

    public GSYVideoOptionBuilder setDismissControlTime(int ms) { dismissControlTime = ms; return this; }

    public GSYVideoOptionBuilder setSeekOnStart(long ms) { seekOnStart = ms; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack cb) { callBack = cb; return this; }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener l) { lockClickListener = l; return this; }

    public GSYVideoOptionBuilder setHideKey(boolean b) { return this; }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean b) { return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean b) { return this; }

    public GSYVideoOptionBuilder setLockLand(boolean b) { return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean b) { return this; }

    public GSYVideoOptionBuilder setFullHideActionBar(boolean b) { return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean b) { return this; }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean b) { return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean b) { return this; }

    public void build(StandardGSYVideoPlayer player) {
        if (thumb != null) player.setThumbImageView(thumb);
        player.setIsTouchWiget(touchWiget);
        player.setIsTouchWigetFull(touchWigetFull);
        player.setLooping(looping);
        player.setShowPauseCover(showPauseCover);
        player.setDismissControlTime(dismissControlTime);
        player.setSeekOnStart(seekOnStart);
        player.setVideoAllCallBack(callBack);
        player.setLockClickListener(lockClickListener);
        // Unlike the library's builder, which also hands setUp the cache flag set by
        // setCacheWithPlay, a cache path and request headers, this stub passes only the url, a
        // fixed false and the title.
        player.setUp(url, false, title);
    }
}
