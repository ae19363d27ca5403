/*
 * Plays one clip of a local video inside a page of VideoPlayActivity using a GSY player view. The
 * host calls setVideo with the page index, a start second and the URL. The fragment then seeks to
 * that second and reports each progress tick to the host's progress bar. Once playback runs ten
 * seconds past the start, it asks the host to select the next page. isPlaying tracks the play
 * state across the lifecycle callbacks and play(), so the host's pause button can pick its icon.
 */
package com.evbetor.FlashPet.ui.course.video

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.view.video.EmptyControlVideo
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

class VideoFragment : BaseFragment() {
    /**
     * Kept locally and never read back from the player; only setVideo, play and the lifecycle
     * callbacks change it.
     */
    private var isPlaying = false
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder
    private lateinit var detailPlayer: EmptyControlVideo
    private lateinit var mActivity: VideoPlayActivity

    override fun initData(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException under any other host activity; initView and setVideo
        // both rely on this reference being set here first.
        mActivity = activity as VideoPlayActivity
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        detailPlayer = view.findViewById(R.id.detail_player)
        detailPlayer.setShowPauseCover(true)
        // Asks the host to start the first clip. The host acts only on the first such call and
        // starts page 0, so other pages wait until they are selected.
        mActivity.getUrl()
    }

    fun setVideo(index: Int, start: Int, url: String) {

        val imageView = ImageView(mActivity)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.ic_default)
        //初始化不打开外部的旋转
        gsyVideoOption = GSYVideoOptionBuilder()
        // Each call builds a fresh option set for the same player, so selecting a page again
        // restarts its clip; the seek is in milliseconds, e.g. start 6 seeks to 6000.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setHideKey(true)
                .setNeedShowWifiTip(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setAutoFullWithSize(true)
                .setNeedLockFull(true)
                .setUrl(url)
                .setSeekOnStart(start * 1000.toLong())
                .setCacheWithPlay(true)
                .setIsTouchWiget(false)
                .build(detailPlayer)

        GSYVideoType.setShowType(4);
        // The listener fires on every tick, so for start 3 each tick after 13000 ms requests page
        // index + 1. The host starts a clip only when the selected page actually changes.
        detailPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            Log.d(TAG, "progress:%S,secP:%s,currPosi:%s,dura:%s".format(progress, secProgress, currentPosition, duration))
            // Move on to the next clip once this one has played 10 seconds past its start
            if (currentPosition > (start + 10) * 1000) {
                mActivity.setCurrentItem(index + 1)
            }
            mActivity.initProgress(currentPosition, duration)
        }
        detailPlayer.startPlayLogic()
        isPlaying = true
    }

    override fun onPause() {
        detailPlayer.currentPlayer.onVideoPause()
        isPlaying = false
        super.onPause()
    }

    override fun onResume() {
        detailPlayer.currentPlayer.onVideoResume(false)
        isPlaying = true
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check reads the player view, so it needs initView to have run before the fragment is
        // destroyed.
        if (detailPlayer.currentPlayer.isInPlayingState) {
            detailPlayer.currentPlayer.release()
        }
        isPlaying = false
    }

    fun play(): Boolean {
        // Returns the new state: true means playback was resumed, false means it was paused.
        return if (isPlaying) {
            detailPlayer.currentPlayer.onVideoPause()
            isPlaying = false
            false
        } else {
            detailPlayer.currentPlayer.onVideoResume()
            isPlaying = true
            true
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_video
    }

    companion object {
        fun newInstance(): VideoFragment {
            val args = Bundle()
            val fragment = VideoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
