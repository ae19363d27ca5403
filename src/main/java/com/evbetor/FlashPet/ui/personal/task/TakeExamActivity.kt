/*
 * Records a video through a camera preview, shows it for review and hands its file path back to
 * the calling screen. The record button starts both the camera recording and a Timer. The Timer's
 * ticks are posted to a main-thread handler, which advances currentTime and the button's progress
 * until the 30-second limit stops recording. On stop, the file is saved to the album. When isFront
 * or isRect is set, it is first run through EpEditor to rotate or crop it, and the edited copy
 * replaces videoPath before the preview plays. Next returns videoPath as the activity result, and
 * cancel deletes it and resets the counter.
 */
package com.evbetor.FlashPet.ui.personal.task

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.camera.CameraPresenter
import com.evbetor.FlashPet.camera.Configuration
import com.evbetor.FlashPet.camera.SystemUtil
import com.evbetor.FlashPet.dialog.ProgressDialog
import com.evbetor.FlashPet.ui.publish.select.RecordingFragment
import com.evbetor.FlashPet.utils.ToastUtils
import com.evbetor.FlashPet.view.RecordedButton
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.activity_take_exam.*

import java.util.Timer
import java.util.TimerTask

class TakeExamActivity : BaseActivity(), View.OnClickListener  {

    private var mCameraPresenter: CameraPresenter? = null

    /**
     * Also passed as the record button's maximum, so progress values share this millisecond scale.
     */
    private val LIMIT_TIME = 30 * 1000    //时间限制（毫秒）
    private val HANDLER_RECORD = 200
    private val TIMECOUNT = 301

    /**
     * Elapsed recording time in seconds, grown by 0.1 on each timer tick.
     */
    private var currentTime: Float = 0.toFloat()
    private var isRecording = false

    private var presTimer: Timer? = null
    //定时任务
    private var presTask: TimerTask? = null

    lateinit var videoPath: String
    private lateinit var videoName: String
    private val path = Configuration.getInsidePath()
    private var isFront : Boolean = false

    private var isRect: Boolean = false

    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * This lets the background Timer's ticks touch views.
     */
    private var myHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIMECOUNT -> {
                    // Ticks come every 100 ms, so about 300 ticks reach 30 s. Stopping the timer
                    // before stopRecording keeps further ticks from adding time.
                    if (currentTime * 1000 >= LIMIT_TIME) {  //结束录制
                        if (isRecording) {    //停止录制
                            stopPresTimer()
                            stopRecording()
                            isRecording = false
                        }
                    } else {
                        // isRecording turns true only on the first tick, which arrives one second
                        // after startPresTimer; the record button's onClick toggles on whether the
                        // timer is running.
                        isRecording = true
                        currentTime += 0.1f
                        rb_take.setProgress(currentTime * 1000)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Builds a RecordingFragment carrying an empty argument bundle. It does not create this
         * activity.
         */
        @JvmStatic
        fun newInstance(): RecordingFragment {
            val bundle = Bundle()
            val fragment = RecordingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_take_exam
    }

    override fun initData() {
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        iv_rotate.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        surfaceView.setOnClickListener(this)

        rb_take.setMax(LIMIT_TIME)

        rb_take.setOnGestureListener(object : RecordedButton.OnGestureListener {

            // Toggles on presTimer because stopPresTimer sets it back to null. The next press
            // after a stop starts a new recording.
            override fun onClick() {
                if (presTimer == null) {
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

        mCameraPresenter = CameraPresenter(this, surfaceView, 1)
        mCameraPresenter?.setFrontOrBack(0)

        //设置预览view的长宽
        val layoutParams = surfaceView.getLayoutParams()
        val screenWidth = ScreenUtils.getScreenWidth(this)
        layoutParams.width = screenWidth
        // Fixes a 3:4 preview under the screen width; a 1080-pixel-wide screen gives a
        // 1440-pixel-high preview. The bottom view below it gets a third of the width, 360 pixels.
        layoutParams.height = screenWidth * 4 / 3
        surfaceView.setLayoutParams(layoutParams)

        val botParams = botView.getLayoutParams()
        botParams.width = screenWidth
        botParams.height = screenWidth / 3
        botView.setLayoutParams(botParams)

        // Returning true marks the error as handled, so playback just restarts instead of
        // reporting the error.
        videoView.setOnErrorListener(object : MediaPlayer.OnErrorListener{

            override fun onError(player: MediaPlayer?, i: Int, i1: Int): Boolean {
                videoView.start()//异常时重新开始即可
                return true
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_next -> {
                val intent = Intent()
                // Sends the current videoPath, which after a successful edit is the edited copy.
                intent.putExtra("path",videoPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.tv_cancel -> {
                videoView.stopPlayback()
                rl_preview.visibility = View.INVISIBLE
                videoView.visibility = View.GONE
                // Deletes whichever file videoPath points to at that moment, original or edited.
                // It then clears the path so a later next has no stale file.
                SystemUtil.deleteFile(this, videoPath)
                currentTime = 0f
                rb_take.setProgress(currentTime)
                videoPath = ""
                iv_rotate.visibility = View.VISIBLE
            }
            R.id.iv_rotate -> {
                // isFront follows whether switchCamera returns non-zero. stopRecording reads it to
                // decide whether the clip is rotated.
                val isChange = mCameraPresenter!!.switchCamera() != 0
                isFront = isChange
            }
        }
    }

    private fun rotateVideo(path : String, isRect: Boolean) {
        var progressDialog =  ProgressDialog(this)
        progressDialog.show()
        val ep = EpVideo(path)
        // Turns the clip by 90 degrees. When isRect is set, it also crops a 720 by 720 region
        // starting at the top-left corner.
        ep.rotation(90, true)
        if (isRect){
            ep.crop(720F,720F, 0F, 0F)
        }

        EpEditor.exec(
            ep,
                EpEditor.OutputOption(path.replace(".mp4","do.mp4")),
                object : OnEditorListener {
                    override fun onSuccess() {
                        Log.e("TAG", "EpEditor onSuccess")
                        // Applies the same rename so videoPath names the new file. Only then is
                        // the unedited source deleted.
                        videoPath = videoPath.replace(".mp4","do.mp4")
                        SystemUtil.saveAlbum(videoPath,"",this@TakeExamActivity)
                        SystemUtil.deleteFile(this@TakeExamActivity, path)
                        showPreview(progressDialog)

                    }

                    override fun onFailure() {
                        Log.e("TAG", "EpEditor onFailure")
                        // On failure, the preview plays the unedited file, since videoPath was not
                        // changed.
                        showPreview(progressDialog)
                    }

                    override fun onProgress(progress: Float) {  //进度
                        runOnUiThread{
                            // Converts the 0–1 fraction to a percent and caps it at 100; 0.456
                            // shows 45.
                            if ((progress * 100).toInt() < 100){
                                progressDialog.setProgress((progress * 100).toInt())
                            }else{
                                progressDialog.setProgress(100)
                            }
                        }
                    }
                })
    }

    /**
     * Same pipeline as rotateVideo but without rotation, used for back-camera clips when isRect is
     * set.
     */
    private fun cropVideo(path : String) {
        var progressDialog =  ProgressDialog(this)
        progressDialog.show()
        val ep = EpVideo(path)
        ep.crop(720F,720F, 0F, 0F)

        EpEditor.exec(
            ep,
                EpEditor.OutputOption(path.replace(".mp4","do.mp4")),
                object : OnEditorListener {
                    override fun onSuccess() {
                        Log.e("TAG", "EpEditor onSuccess")
                        videoPath = videoPath.replace(".mp4","do.mp4")
                        SystemUtil.saveAlbum(videoPath,"",this@TakeExamActivity)
                        SystemUtil.deleteFile(this@TakeExamActivity, path)
                        showPreview(progressDialog)

                    }

                    override fun onFailure() {
                        Log.e("TAG", "EpEditor onFailure")
                        showPreview(progressDialog)
                    }

                    override fun onProgress(progress: Float) {  //进度
                        runOnUiThread{
                            if ((progress * 100).toInt() < 100){
                                progressDialog.setProgress((progress * 100).toInt())
                            }else{
                                progressDialog.setProgress(100)
                            }
                        }
                    }
                })
    }

    /**
     * Shows videoPath in the preview and closes the edit's progress dialog. Views are only changed
     * on the UI thread because the editor's callbacks may run elsewhere.
     */
    private fun showPreview(progressDialog: ProgressDialog) {
        runOnUiThread{
            rl_preview.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(videoPath)
            videoView.start()
            progressDialog.dismiss()
        }
    }

    /**
     * 开启录制定时器
     */
    private fun startPresTimer() {
        presTask = object : TimerTask() {
            override fun run() {
                myHandler?.sendEmptyMessage(TIMECOUNT)
            }
        }
        if (null == presTimer) {
            presTimer = Timer()
        }
        // The first tick comes after 1000 ms, then one every 100 ms. A fresh TimerTask is needed
        // each start because a cancelled task cannot be scheduled again.
        presTimer!!.schedule(presTask, 1000, 100)
    }

    private fun stopPresTimer() {
        // Cleared first so that a stop before the first tick also leaves isRecording false.
        isRecording = false
        if (presTimer != null) {
            presTimer!!.cancel()
            presTimer = null
        }
        if (presTask != null) {
            presTask!!.cancel()
            presTask = null
        }
    }


    private fun startRecording() {
        SystemUtil.formatTime(System.currentTimeMillis())
        // The name is taken from the current millisecond clock, and videoPath is that name
        // appended to the storage directory.
        videoName = "lab-"+System.currentTimeMillis()+".mp4"
        videoPath = path + videoName
        mCameraPresenter!!.startRecord(this,path, videoName)
        // Hidden during recording so the camera cannot be switched mid-clip. It is shown again on
        // cancel or on a too-short stop.
        iv_rotate.visibility = View.INVISIBLE
    }

    private fun stopRecording() {
        // Counted time under 3 seconds, meaning fewer than about 30 ticks, stops the camera
        // without a preview. The counter and button are then reset for another try.
        if (currentTime < 3.toInt()) {
            mCameraPresenter!!.stopRecord()
            ToastUtils.toastShort("拍摄时间不能小于三秒")
            rb_take.setProgress(0f)
            currentTime = 0f
            iv_rotate.visibility = View.VISIBLE
        } else {
            mCameraPresenter!!.stopRecord()
            //显示播放
            SystemUtil.saveAlbum(videoPath,"",this)
            if (isFront){    //前置摄像头录制需要旋转视频
                rotateVideo(videoPath, isRect)
            }else{
                if (isRect){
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

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCameraPresenter?.releaseCamera()
        //清除消息队列
        myHandler!!.removeCallbacksAndMessages(null)
        myHandler = null
        stopPresTimer()
    }
}
