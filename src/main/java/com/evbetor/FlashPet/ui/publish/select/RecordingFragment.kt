/*
 * Records a camera video of up to 30 seconds for the hosting SelectPictureActivity, then previews
 * it and hands it back as the picker result. A click on rb_take starts both the recording and a
 * 100 ms tick timer, and a second click stops them; the Handler also stops them once the counted
 * time reaches the limit. stopRecording rejects clips under three seconds. Otherwise it saves the
 * clip to the album, then either plays it directly or first edits it with EpEditor (rotation for
 * the front camera, a square crop in 1:1 mode). The click handler, the Handler and the editor
 * callbacks all share isRecording, currentTime, videoPath, isRect and isFront.
 */
package com.evbetor.FlashPet.ui.publish.select

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.camera.CameraPresenter
import com.evbetor.FlashPet.camera.Configuration
import com.evbetor.FlashPet.camera.SystemUtil
import com.evbetor.FlashPet.dialog.ProgressDialog
import com.evbetor.FlashPet.ui.publish.SelectPictureActivity
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.view.RecordedButton
import com.luck.picture.lib.tools.ScreenUtils
import com.ypx.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.fragment_recording.*
import java.util.Timer
import java.util.TimerTask

class RecordingFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in initData by casting the host activity, so the fragment must be hosted by
     * SelectPictureActivity; initView uses it, so it must be assigned before initView runs.
     */
    lateinit var mActivity: SelectPictureActivity

    private var mCameraPresenter: CameraPresenter? = null
    override fun initData(savedInstanceState: Bundle?) {
        mActivity = activity as SelectPictureActivity
    }

    /**
     * startRecording concatenates this with videoName without adding a separator.
     */
    private val path = Configuration.getInsidePath()
    private lateinit var videoName: String
    /**
     * Holds the current clip; after a successful edit it is switched to the "do.mp4" output, and
     * cancelling sets it to an empty string.
     */
    lateinit var videoPath: String

    /**
     * Used only as the Handler message `what`, not as a duration; LIMIT_TIME is 30000 ms and is
     * also rb_take's max, so button progress is in milliseconds.
     */
    private val TIMECOUNT = 301// 计时使用
    private val LIMIT_TIME = 30 * 1000// 计时使用

    override fun initView(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(this)
        iv_rotate.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_size.setOnClickListener(this)
        surfaceView.setOnClickListener(this)
        rb_take.max = LIMIT_TIME

        rb_take.setOnGestureListener(object : RecordedButton.OnGestureListener {
            override fun onClick() {
                // isRecording decides whether this click starts or stops, so it is set before
                // recording begins.
                if (!isRecording) {
                    isRecording = true
                    startPresTimer()
                    startRecording()
                } else {
                    stopPresTimer()
                    stopRecording()
                }
            }

            override fun onLongClick() {

            }

            override fun onLift() {

            }

            override fun onOver() {

            }
        })


        mCameraPresenter = CameraPresenter(mActivity as AppCompatActivity, surfaceView, 1)
        mCameraPresenter!!.setFrontOrBack(Camera.CameraInfo.CAMERA_FACING_BACK)

        val layoutParams = surfaceView.layoutParams
        val width = ScreenUtils.getScreenWidth(mActivity)
        layoutParams.width = width
        tv_size.text = "3:4"
        // A 1080 px wide screen gives a 1440 px tall preview here and a 360 px tall botView below.
        layoutParams.height = width * 4 / 3
        surfaceView.layoutParams = layoutParams

        val layoutParams2 = botView.layoutParams
        layoutParams2.width = width
        layoutParams2.height = width / 3
        botView.layoutParams = layoutParams2



        // Returning true marks the MediaPlayer error as handled, and playback is simply restarted.
        videoView.setOnErrorListener { mediaPlayer,i,i2 ->
            videoView.start()
            true
        }


    }

    private var isFront = false
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                mActivity.finish()
            }
            R.id.iv_rotate -> {
                // Any non-zero result from switchCamera is treated as the front camera;
                // stopRecording reads this to choose rotateVideo.
                isFront = mCameraPresenter!!.switchCamera() != 0
            }
            // Deletes the recorded file, resets progress and path, and restores the tabs and
            // controls that startRecording hid.
            R.id.tv_cancel -> {
                videoView.stopPlayback()
                rl_preview.visibility = View.INVISIBLE
                videoView.visibility = View.GONE
                SystemUtil.deleteFile(mActivity, videoPath)
                currentTime = 0f
                rb_take.setProgress(currentTime)
                videoPath = ""
                mActivity.setTabShow()
                tv_size.visibility = View.VISIBLE
                iv_rotate.visibility = View.VISIBLE
            }
            // Returns a single ImageItem built from videoPath under "pickerResult" with RESULT_OK.
            R.id.tv_next -> {
                val list = ArrayList<ImageItem>()
                list.add(ImageItem.withRecordPath(mActivity, videoPath))
                val intent2 = Intent()
                intent2.putExtra("pickerResult", list)
                mActivity.setResult(Activity.RESULT_OK,intent2)
                mActivity.finish()
            }
            R.id.tv_size -> {
                // Passes the value from before the toggle; changeSurface flips the field itself.
                changeSurface(isRect)
            }
            else -> {
            }
        }
    }

    /**
     * Rotates the clip 90 degrees and, in square mode, crops a 720x720 region at the origin. The
     * output name swaps ".mp4" for "do.mp4", e.g. "lab-123.mp4" becomes "lab-123do.mp4". On
     * success the original file is deleted. On failure the preview shows the unedited videoPath.
     */
    private fun rotateVideo(path : String,isRect :Boolean){
        val progressDialog = ProgressDialog(mActivity)
        progressDialog.show()

        val video_1 = EpVideo(path)
        video_1.rotation(90,true)
        if (isRect) {
            video_1.crop(720f,720f,0f,0f)
        }
        val outPutFile = path.replace(".mp4","do.mp4")
        val out = EpEditor.OutputOption(outPutFile)
        EpEditor.exec(video_1, out, object : OnEditorListener {
            override fun onSuccess() {
                Log.e("TAG","EpEditor onSuccess")
                // path was videoPath when called, so this yields the same name as outPutFile.
                videoPath = videoPath.replace(".mp4","do.mp4")
                SystemUtil.saveAlbum(videoPath, "",mActivity)
                SystemUtil.deleteFile(mActivity, path)
                showPreview(progressDialog)
            }

            override fun onFailure() {
                Log.e("TAG","EpEditor onFailure")
                showPreview(progressDialog)
            }

            // Converts the fraction to a percent capped at 100: 0.456 gives 45, 1.02 gives 100.
            override fun onProgress(progress: Float) {
                mActivity.runOnUiThread(Runnable {
                    if ((progress * 100).toInt() < 100) {
                        progressDialog.setProgress((progress * 100).toInt())
                    } else {
                        progressDialog.setProgress(100)
                    }
                })
            }
        })
    }

    /**
     * Same flow as rotateVideo without rotation; it is used for back-camera clips in square mode.
     */
    private fun cropVideo(path : String){
        val progressDialog = ProgressDialog(mActivity)
        progressDialog.show()

        val video_1 = EpVideo(path)
        video_1.crop(720f,720f,0f,0f)
        val outPutFile = path.replace(".mp4","do.mp4")
        val out = EpEditor.OutputOption(outPutFile)
        EpEditor.exec(video_1, out, object : OnEditorListener {
            override fun onSuccess() {
                Log.e("TAG","EpEditor onSuccess")
                videoPath = videoPath.replace(".mp4","do.mp4")
                SystemUtil.saveAlbum(videoPath, "",mActivity)
                SystemUtil.deleteFile(mActivity, path)
                showPreview(progressDialog)
            }

            override fun onFailure() {
                Log.e("TAG","EpEditor onFailure")
                showPreview(progressDialog)
            }

            override fun onProgress(progress: Float) {
                mActivity.runOnUiThread(Runnable {
                    if ((progress * 100).toInt() < 100) {
                        progressDialog.setProgress((progress * 100).toInt())
                    } else {
                        progressDialog.setProgress(100)
                    }
                })
            }
        })
    }

    /**
     * Timer state for the progress count; stopPresTimer clears both and the isRecording flag.
     */
    private var presTask: TimerTask? = null
    private var presTimer: Timer? = null
    private var isRecording = false

    /**
     * Shows videoPath in the preview and closes the edit's progress dialog. The editor callbacks
     * use runOnUiThread for view work, so they may run off the main thread.
     */
    private fun showPreview(progressDialog: ProgressDialog) {
        mActivity.runOnUiThread(Runnable {
            rl_preview.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(videoPath)
            videoView.start()
            progressDialog.dismiss()
        })
    }

    /**
     * The first tick fires after 1000 ms, then every 100 ms, and each tick adds 0.1 s on the
     * Handler. The count therefore starts about a second after recording begins.
     */
    private fun startPresTimer() {
        presTask = object : TimerTask() {
            override fun run() {
                myHandler?.sendEmptyMessage(TIMECOUNT)
            }
        }
        // stopPresTimer nulls the timer because a cancelled java.util.Timer cannot schedule again.
        if (presTimer == null) {
            presTimer = Timer()
        }
        presTimer!!.schedule(presTask, 1000, 100)
    }

    private fun stopPresTimer() {
        isRecording = false
        if (null != presTimer) {
            presTimer!!.cancel()
            presTimer = null
        }
        if (null != presTask) {
            presTask!!.cancel()
            presTask = null
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment, so ticks
     * posted from the Timer thread are handled there.
     */
    private var myHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIMECOUNT -> {
                    // This is reached after about 300 ticks; accumulated float rounding in the
                    // 0.1f steps can shift that by a tick.
                    if (currentTime * 1000 >= LIMIT_TIME) {
                        if (isRecording) {
                            stopPresTimer()
                            stopRecording()
                            isRecording = false
                        }
                        // Returns without adding time, so later ticks change nothing.
                        return
                    }
                    // isRecording is set when recording starts and again on each tick; the
                    // button's next click reads this flag.
                    isRecording = true
                    currentTime += 0.1f
                    rb_take.setProgress(currentTime * 1000)
                }
            }
        }
    }


    private fun startRecording() {


        SystemUtil.formatTime(System.currentTimeMillis())
        // The millisecond timestamp gives each recording its own file name.
        videoName = "lab-" + System.currentTimeMillis() + ".mp4"
        videoPath = path + videoName
        // The presenter receives the directory and name separately, while videoPath is their
        // concatenation.
        mCameraPresenter!!.startRecord(mActivity, path, videoName)

        mActivity.setTabGone()
        tv_size.visibility = View.INVISIBLE
        iv_rotate.visibility = View.INVISIBLE


    }

    private fun stopRecording() {
        // Clips under three counted seconds are neither saved nor previewed; progress, tabs and
        // controls are reset instead.
        if (currentTime < 3) {
             mCameraPresenter!!.stopRecord()
            ToastUtils.toastShort("拍摄时间不能小于三秒")
            rb_take.setProgress(0f)
            currentTime = 0f
            mActivity.setTabShow()
            tv_size.visibility = View.VISIBLE
            iv_rotate.visibility = View.VISIBLE
        } else {
            mCameraPresenter!!.stopRecord()
            // The unedited clip goes to the album first; an edit that succeeds saves its output as
            // well.
            SystemUtil.saveAlbum(videoPath, "",mActivity)
            // Front-camera clips always go through rotateVideo, which also crops in square mode;
            // back-camera clips are edited only in square mode.
            if (isFront){
                rotateVideo(videoPath,isRect)
            }else {
                if (isRect) {
                    cropVideo(videoPath)
                }else{
                    rl_preview.visibility = View.VISIBLE
                    videoView.visibility = View.VISIBLE
                    videoView.setVideoPath(videoPath)
                    videoView.start()
                }
            }
        }
    }

    private var isRect = false
    private var currentTime:Float = 0f
    /**
     * The parameter is the pre-toggle value: with isRect false, the field becomes true, the label
     * shows "1:1" and botView is shown.
     */
    private fun changeSurface(isRect:Boolean){
        this.isRect = !this.isRect
        if (isRect){
            tv_size.text = "3:4"
            botView.visibility = View.INVISIBLE
        }else{
            tv_size.text = "1:1"
            botView.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecordingFragment {
            val args = Bundle()
            val fragment = RecordingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_recording
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Releases the camera, stops the timer and drops queued ticks. The handler is then nulled, so
     * a tick already running reaches `myHandler?` and is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mCameraPresenter) {
            mCameraPresenter!!.releaseCamera()
        }
        stopPresTimer()
        myHandler!!.removeCallbacksAndMessages(null)
        myHandler = null
    }
}
