/*
 * Shows one image or one video full screen, chosen by the "isVideo" extra read in onCreate. For
 * video it inflates a player layout, sizes the player to the screen width while keeping the passed
 * aspect ratio, and sets up looping playback with a Glide-loaded thumbnail. For an image it builds
 * a zoomable view in code. Tapping the content or the back button closes the screen. onPause and
 * onDestroy only act on the player, so they do nothing in image mode, where that field stays null.
 */
package com.evbetor.FlashPet.ui.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.view.video.LandLayoutVideo
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.ypx.imagepicker.widget.cropimage.CropImageView

class SingleMediaActivity : AppCompatActivity() {

    /**
     * Hold the "image" and "video" extras. They are null when the caller did not put that extra.
     */
    private var image: String? = ""
    private var videoUrl: String? = ""
    private var isVideo: Boolean = false
    /**
     * Source pixel size from the caller, read only by the video branch to keep the aspect ratio.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Set only in the video branch. The lifecycle methods use its nullness to tell the two modes
     * apart.
     */
    private var emptyControlVideo: LandLayoutVideo? = null
    private var layout: RelativeLayout? = null
    private var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        image = intent.getStringExtra("image")
        videoUrl = intent.getStringExtra("video")
        isVideo = intent.getBooleanExtra("isVideo", false)
        mWidth = intent.getIntExtra("width", 0)
        mHeight = intent.getIntExtra("height", 0)
        if (isVideo) {
            view = LayoutInflater.from(this).inflate(R.layout.item_empty_video, null)
            view!!.setOnClickListener { v: View? -> onBackPressed() }
            emptyControlVideo = view!!.findViewById(R.id.player)
            val screenWidth = ScreenUtils.getScreenWidth(this)
            // The ratio scales the source so its width matches the screen. For example, a 1080 px
            // screen and a 720x1280 source give a ratio of 1.5 and a 1080x1920 player.
            val ratio = screenWidth / mWidth.toFloat()
            val videoWidth = (mWidth * ratio).toInt()
            val videoHeight = (mHeight * ratio).toInt()
            val layoutParams = emptyControlVideo!!.layoutParams
            layoutParams.width = videoWidth
            layoutParams.height = videoHeight
            emptyControlVideo!!.layoutParams = layoutParams
            // Filled by Glide from the image URL and handed to the player as its cover, shown
            // before playback and, through setShowPauseCover, while paused.
            val imageView = ImageView(this)
            imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            emptyControlVideo!!.titleTextView.visibility = View.GONE //隐藏title

            emptyControlVideo!!.getBackButton().setOnClickListener { v: View? -> onBackPressed() }

            emptyControlVideo!!.getFullscreenButton().visibility = View.GONE

            emptyControlVideo!!.hideProgress()

            Glide.with(this).load(image).into(imageView)
            // Configures looping playback with caching while playing, locked landscape, no Wi-Fi
            // tip and full-screen touch gestures off. build applies all of this to the player.
            val builder = GSYVideoOptionBuilder()
            builder.setThumbImageView(imageView).setIsTouchWiget(true)
                .setHideKey(true).setNeedShowWifiTip(false)
                .setRotateViewAuto(false).setLockLand(true)
                .setLooping(true).setNeedLockFull(false)
                .setFullHideActionBar(true)
                .setUrl(videoUrl).setCacheWithPlay(true)
                .setIsTouchWigetFull(false).setShowPauseCover(true)
                .build(emptyControlVideo)
        } else {
            // The image branch builds its view tree in code instead of inflating it. Both views
            // use -1, which is MATCH_PARENT.
            layout = RelativeLayout(this)
            val cropImageView = CropImageView(this)
            cropImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            cropImageView.setBounceEnable(true)
            cropImageView.enable() //是否可手势操作
            cropImageView.setShowImageRectLine(false) //是否显示图片双缩放手势线
            cropImageView.setCanShowTouchLine(false) //触碰时是否显示裁剪红线
            cropImageView.setMaxScale(5f) //双击放大倍数
            val layoutParams = ViewGroup.LayoutParams(-1, -1)
            cropImageView.layoutParams = layoutParams
            layout!!.layoutParams = layoutParams
            layout!!.addView(cropImageView)
            cropImageView.setOnClickListener { v: View? -> onBackPressed() }
            Glide.with(this).load(image).into(cropImageView)

        }
        // Exactly one of view and layout was assigned above, and isVideo picks which one.
        setContentView(if (isVideo) view else layout)
    }

    override fun onPause() {
        super.onPause()
        if (emptyControlVideo != null) {
            // Pauses only while playing, so an idle player is left as it is.
            if (emptyControlVideo!!.isInPlayingState) {
                emptyControlVideo!!.currentPlayer.onVideoPause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (emptyControlVideo != null) {
            if (emptyControlVideo!!.currentPlayer.isInPlayingState) {
                emptyControlVideo!!.currentPlayer.release()
            }
        }
    }

    companion object {
        /**
         * Packs image, isVideo, width and height into the arguments of a new MediaPreviewFragment
         * and returns it. It does not start this activity.
         */
        fun newInstance(image: String?, isVideo: Boolean, width: Int, height: Int): MediaPreviewFragment {
            val bundle = Bundle()
            val fragment = MediaPreviewFragment()
            bundle.putString("image", image)
            bundle.putBoolean("isVideo", isVideo)
            bundle.putInt("width", width)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }
}
