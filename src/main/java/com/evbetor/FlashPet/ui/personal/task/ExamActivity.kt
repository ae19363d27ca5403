/*
 * Lets the user submit an exam video for a pet-training course and sends it for review. Tapping
 * the upload card checks the camera and storage permissions, then opens TakeExamActivity; the path
 * it returns is loaded into the looping preview. Submitting checks the pet name and the video,
 * uploads a thumbnail, then the video, then posts the filled UpExamBean to the server. upBean
 * collects its fields across these steps, and tv_answer stays disabled while an upload runs.
 */
package com.evbetor.FlashPet.ui.personal.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.http.BaseObserver
import com.evbetor.FlashPet.http.HttpHelper
import com.evbetor.FlashPet.model.uploadmodel.UpExamBean
import com.evbetor.FlashPet.utils.BitmapUtil
import com.evbetor.FlashPet.utils.GlideUtils
import com.evbetor.FlashPet.utils.tencentCloud.UpLoadUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.ypx.imagepicker.bean.ImageItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_exam.*

class ExamActivity : BaseActivity(), View.OnClickListener,UpLoadUtils.OnLoadListener {

    // The recorded clip to submit; null means there is none yet, which the submit check and the
    // delete button both rely on.
    private var videoItem: ImageItem?=null
    private lateinit var upLoadUtils: UpLoadUtils
    // Filled in stages: courseId in initData, petName and size on submit, coverUrl after the
    // thumbnail upload, videoUrl after the video upload.
    private lateinit var upBean:UpExamBean
    override fun initData() {
        // The activity is passed as the listener, so video upload results arrive in this class's
        // onSuccess and onFailed.
        upLoadUtils=UpLoadUtils(this,this,4)
        val title=intent.getStringExtra("title")
        val id=intent.getStringExtra("id")
        tv_title.text=String.format("%s考试",title)
        tv_question.text=String.format("考试要求：上传训练宠物%s视频，视频长度要求大于3秒、小于30秒\n审核时间为24小时之内\n考试是否通过是以该项目教学视频中最后一个步骤作为评判标准",title)
        upBean= UpExamBean()
        upBean.courseId=id
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        card_upload.setOnClickListener(this)
        tv_answer.setOnClickListener(this)
        videoView.setOnClickListener(this)
        iv_del.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish()
            }
            R.id.card_upload->{
                checkPermission()
            }
            R.id.tv_answer->{
                val name=et_name.text.toString()
                // The name is checked before the video, and each failed check returns before the
                // button is disabled, so the user can fix it and tap again.
                if (name.isEmpty()){
                    showToast("请输入宠物昵称")
                    return
                }
                upBean.petName=name
                if (videoItem==null){
                    showToast("请拍摄宠物训练视频并上传")
                    return
                }
                upBean.width=videoItem!!.width
                upBean.height=videoItem!!.height
                upLoadProject(videoItem!!)
                Toast.makeText(this, "上传中，请勿退出", Toast.LENGTH_SHORT).show()
                // Disabled so repeated taps cannot start parallel uploads; every failure path
                // below enables it again.
                tv_answer.isEnabled=false
            }
            R.id.iv_del-> {
                if (videoView.isInPlayingState) {
                    videoView.onVideoPause()
                    videoView.onVideoReset()
                }
                videoItem = null
                videoView.visibility = View.GONE
                iv_del.visibility = View.INVISIBLE

            }
        }
    }

    private fun loadVideo(videoPath: String) {
        // The item is built from the returned path, logged, and then checked before it is used.
        videoItem=ImageItem.withRecordPath(this,videoPath)
        Log.i(TAG,videoItem.toString())
        if (videoItem != null &&!TextUtils.isEmpty(videoPath)) {
            // Duration is in milliseconds; videos must be longer than 3 seconds
            if (videoItem!!.duration <= 3000) {
                // A clip of exactly 3000 ms is rejected and one of 3001 ms is kept; clearing
                // videoItem makes a later submit ask for a new recording.
                showToast("视频时长要大于3秒")
                videoItem=null
                return
            }
            iv_del.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE
            videoView.setUp(videoPath, true, "")
            GSYVideoType.setShowType(4)
            videoView.isLooping = true
            videoView.startPlayLogic()

        }
    }
    private fun updateVideo(upExamBean: UpExamBean){
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // the callbacks can touch views and show toasts.
        HttpHelper.getInstance().getApi().updateExamVideo(upExamBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver(){
                override fun onSuccess(msg: String?) {
                    showToast("上传成功，等待审核")
                    finish()
                }

                override fun onFailed(code: Int, msg: String?) {
                    tv_answer.isEnabled=true
                    showToast(msg)
                }

                // The loading dialog is closed here, not in onSuccess or onFailed.
                override fun completed() {
                    dismissLoading()

                }

            })
    }

    private fun upLoadProject(item:ImageItem){
       showLoadingA()
        // A frame from the video is turned into bytes and uploaded first. Only when that succeeds
        // does the video upload start, so the bean's cover URL comes from a successful thumbnail
        // upload.
        upLoadUtils.startUploadThumb(BitmapUtil.Bitmap2Bytes(GlideUtils.getVideoThumb(item.path),),object :UpLoadUtils.OnThumbListener{
            override fun onSuccess(imageUrl: String) {
                upLoadUtils.startUpload(item.path,true)
                upBean.coverUrl= imageUrl
            }

            override fun onFailed() {
                dismissLoading()
                tv_answer.isEnabled=true
                showToast("上传失败，请再试一次")

            }

        })
    }

    // Called when the video upload finishes; it stores the returned URL and submits the whole
    // bean.
    override fun onSuccess(imageUrl: String?) {
        upBean.videoUrl=imageUrl
        updateVideo(upBean)
    }

    override fun onFailed() {
        dismissLoading()
        tv_answer.isEnabled=true
        showToast("上传失败，请再试一次")
    }

    private fun initPermission(){
        // The system dialog runs only when a permission is missing; if any is refused, the
        // recorder is not opened.
        RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                if (it){
                    jump()
                }else{
                    showToast("请给必要的权限")
                }
            }
    }
    private fun checkPermission(){
        // Before Android M, permissions are granted at install time, so the recorder opens at
        // once.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                jump()
            } else {
                initPermission()
            }
        }else{
            jump()
        }
    }

    private fun jump(){
        // The request code 10001 is matched in onActivityResult.
        startActivityForResult(Intent(this, TakeExamActivity::class.java),10001)
        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results, such as a cancelled recording, are ignored, so any video already loaded
        // stays.
        if (resultCode==Activity.RESULT_OK&&requestCode==10001){
            // The returned intent must carry a "path" extra.
            val bean=data!!.getStringExtra("path")
            loadVideo(bean!!)

        }
    }
    override fun onPause() {
        super.onPause()
        if (videoView.isInPlayingState) {
            videoView.onVideoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is paused, reset and released only when it is still in a playing state.
        if (videoView.isInPlayingState) {
            videoView.onVideoPause()
            videoView.onVideoReset()
            videoView.release()
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_exam

}
