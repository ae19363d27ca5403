/*
 * Hosts a full-screen pager of four VideoFragment pages that all play the same local file from
 * different start seconds. initData builds the file URL from the "file" intent extra. initView
 * lays out one weighted progress dot per start value, creates the fragments and wires the arrow
 * and pause buttons. The first fragment to finish initView calls getUrl, which starts page 0 once;
 * after that a clip starts only when a page change settles to idle. Fragments call back into
 * setCurrentItem to advance and into initProgress to drive the progress bar.
 */
package com.evbetor.FlashPet.ui.course.video

import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.billy.android.swipe.SmartSwipe
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.utils.MobileUtils
import com.evbetor.FlashPet.view.MyProgressBar
import com.evbetor.FlashPet.view.ViewPageAdapter

class VideoPlayActivity : BaseActivity(), View.OnClickListener {
    private lateinit var progressBar: MyProgressBar
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var ibPause: ImageButton
    private lateinit var llProgress: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var videoFragment: VideoFragment
    /**
     * Start second of each clip, indexed by page; its size also fixes the page count and the dot
     * count.
     */
    private lateinit var ranges: IntArray

    private var currentPosition: Int = 0
    private var totalItemNum: Int = 0
    /**
     * Set when onPageSelected reports a different page and cleared once that page's clip is
     * started, so reselecting the current page starts nothing.
     */
    private var isScrolled: Boolean = false
    private var isFirst = true
    private var surl = "file:////sdcard/Download/firT_mov.mp4"
    private lateinit var fragments: Array<VideoFragment?>
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun initData() {
        SmartSwipe.wrap(this).removeAllConsumers()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        surl = "file://" + intent.getStringExtra("file")
        Log.i("TAG", surl)
    }

    /**
     * 初始化视图控件
     */
    override fun initView() {
        ivLeft = findViewById(R.id.iv_left)
        ivRight = findViewById(R.id.iv_right)
        ibPause = findViewById(R.id.ib_play)
        llProgress = findViewById(R.id.ll_progress)
        viewPager = findViewById(R.id.viewPager)
        progressBar = findViewById(R.id.progressBar)
        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)
        ibPause.setOnClickListener(this)
        ranges = intArrayOf(3, 6, 8, 10)
        ranges.forEach {
            val child = View.inflate(this, R.layout.view_progress_dot, null)
            val height = MobileUtils.dip2px(10f)
            // Zero width plus weight value/300 splits the row in proportion to the start seconds:
            // 3, 6, 8 and 10 give weights 0.01, 0.02, about 0.0267 and about 0.0333.
            child.setLayoutParams(LinearLayout.LayoutParams(0, height, it.toFloat() / 300))
            llProgress.addView(child)
        }
        totalItemNum = ranges.size
        fragments = arrayOfNulls(ranges.size)
        // Each page gets its own fragment and player; videoFragment ends up holding only the last
        // one created.
        for (i in ranges.indices) {
            videoFragment = VideoFragment.newInstance()
            fragments[i] = videoFragment
        }
        // The four titles must stay in step with the number of entries in ranges and fragments.
        viewPager.setAdapter(ViewPageAdapter(supportFragmentManager, fragments, arrayOf<String>("1", "2", "3", "4")))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                isScrolled = currentPosition != i
                currentPosition = i
            }

            override fun onPageScrollStateChanged(i: Int) {

                // Waiting for the idle state starts the clip only after a swipe or smooth scroll
                // has settled, not while the pager is still moving.
                if (i == ViewPager.SCROLL_STATE_IDLE && isScrolled) {

                    fragments[currentPosition]!!.setVideo(currentPosition, ranges[currentPosition], surl)
                    isScrolled = false
                }
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {
            // The arrows stop at both ends, index 0 and totalItemNum - 1, and show a toast instead
            // of moving.
            R.id.iv_left -> if (currentPosition != 0)
                viewPager.setCurrentItem(currentPosition - 1)
            else
                showToast("这是第一个视频")
            R.id.iv_right -> if (currentPosition != totalItemNum - 1)
                viewPager.setCurrentItem(currentPosition + 1)
            else
                showToast("这是最后一个视频")
            R.id.ib_play -> {
                val fragment = fragments[currentPosition]!!
                // play() returns the new state, so true shows ic_video_exit and false shows
                // ic_video_play.
                val play = fragment.play()
                if (play) {
                    ibPause.setImageResource(R.drawable.ic_video_exit)
                } else {
                    ibPause.setImageResource(R.drawable.ic_video_play)
                }
            }
        }
    }

    fun getUrl() {
        // Several fragments can call this as their views are created; flipping isFirst makes only
        // the first call start page 0 at ranges[0].
        if (isFirst) {
            isFirst = !isFirst
            val fragment = fragments[0]
            fragment?.setVideo(0, ranges[0], surl)
        }
    }

    fun setButtonVisible(show: Boolean) {
        if (show) {
            ivLeft.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the arrows' space, so the layout does not shift
            // when they hide.
            ivLeft.visibility = View.INVISIBLE
            ivRight.visibility = View.INVISIBLE
        }
    }

    fun setCurrentItem(index: Int) {
        viewPager.setCurrentItem(index)
    }

    fun initProgress(progress: Int, duration: Int) {
        // Both values arrive from the player listener in milliseconds, and the max is reset on
        // every tick from the current clip's duration.
        progressBar.setMax(duration)
        progressBar.setProgress(progress)
    }
}
