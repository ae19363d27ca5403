/*
 * Runs a camera screen inside SelectPictureActivity: it previews through a CameraPresenter,
 * toggles flash, camera and frame ratio, takes a photo, then shows it for the user to discard or
 * send back. initView builds the presenter on the SurfaceView and sizes the preview to a 3:4 box.
 * Clicks drive the presenter, which reports the saved file through getPhotoFile; that method sets
 * picPath and shows the preview overlay. picPath is a lateinit set only in getPhotoFile, so the
 * cancel and next handlers must run only after a photo has been delivered. isFlashOn tracks the
 * light and is forced off on pause and on some camera switches.
 */
package com.evbetor.FlashPet.ui.publish.select

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.RectF
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.camera.CameraPresenter
import com.evbetor.FlashPet.camera.SystemUtil
import com.evbetor.FlashPet.ui.publish.SelectPictureActivity
import com.evbetor.FlashPet.utils.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.ScreenUtils
import com.ypx.imagepicker.bean.ImageItem
import java.io.Serializable

class TakePhotoFragment : BaseFragment(), View.OnClickListener, CameraPresenter.CameraCallBack {

    private lateinit var picPath: String
    private lateinit var mActivity: SelectPictureActivity
    /**
     * Images handed in under the "list" argument; the new photo is appended to them and the whole
     * list is returned under "pickerResult".
     */
    private val selects: MutableList<ImageItem> = ArrayList()
    private var isFlashOn = false
    /**
     * Ratio state flipped by changeSurface: false while the 3:4 frame is active, true while 1:1 is
     * active.
     */
    private var isRect = false
    private var mCameraPresenter: CameraPresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        mActivity = activity as SelectPictureActivity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkPermission = mActivity.checkSelfPermission(Manifest.permission.CAMERA)
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // The permission result is ignored, so initialisation carries on whether or not
                // access is granted.
                initPermission()
            }
        }
        // Requires the "list" argument that newInstance stores; the !! throws if the fragment was
        // built without arguments.
        selects.addAll(arguments!!.get("list") as ArrayList<ImageItem>)
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_take).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_size).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_rotate).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_flash).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        requireView().findViewById<SurfaceView>(R.id.surfaceView).setOnClickListener(this)
        mCameraPresenter = CameraPresenter(
            mActivity,
            requireView().findViewById(R.id.surfaceView),
            1
        )
        mCameraPresenter!!.setFrontOrBack(0)
        // Registering this fragment as the callback is what routes finished photos into
        // getPhotoFile.
        mCameraPresenter!!.setCameraCallBack(this)
        val surfaceView = requireView().findViewById<SurfaceView>(R.id.surfaceView)
        val layoutParams = surfaceView.layoutParams
        val screenWidth = ScreenUtils.getScreenWidth(mActivity)
        layoutParams.width = screenWidth
        requireView().findViewById<TextView>(R.id.tv_size).text = ("3:4")
        // Height is four thirds of the width: a 1080 px wide screen gives 1440 px. The photo
        // preview reuses the same params, so it covers the same area as the live view.
        layoutParams.height = screenWidth * 4 / 3
        requireView().findViewById<SurfaceView>(R.id.surfaceView).layoutParams = layoutParams
        requireView().findViewById<ImageView>(R.id.iv_preview).layoutParams = layoutParams

        val topParams = requireView().findViewById<View>(R.id.topView).layoutParams
        topParams.width = screenWidth
        // Each band is a sixth of the width: at 1080 px that is 180 px. Two bands take 360 px, and
        // 1440 minus 360 leaves 1080, which matches the width of the 1:1 mode that shows these
        // bands.
        topParams.height = screenWidth / 6

        val oneSixthHei = topParams.height
        requireView().findViewById<View>(R.id.topView).layoutParams = topParams
        val botParams = requireView().findViewById<View>(R.id.botView).layoutParams
        botParams.width = screenWidth
        botParams.height = oneSixthHei
        requireView().findViewById<View>(R.id.botView).layoutParams = botParams
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_take_photo
    }

    private fun initPermission() {
        val rxPermissions = RxPermissions(mActivity)
        rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {

            }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> mActivity.finish()
            R.id.iv_take -> {
                takePhoto()
                // The loading indicator shown here is dismissed in getPhotoFile, whether or not a
                // path arrives.
                mActivity.showLoad()
            }
            R.id.tv_size ->//切换摄像头大小
                changeSurface(isRect)
            R.id.iv_cancel -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_preview).visibility =
                    View.INVISIBLE
                // Discarding removes the saved file, clears the path and restores the tabs that
                // getPhotoFile hid.
                SystemUtil.deleteFile(mActivity, picPath)
                picPath = ""
                mActivity.setTabShow()
            }
            R.id.iv_flash -> {
                isFlashOn = !isFlashOn
                mCameraPresenter!!.turnLight(isFlashOn)
                val iv_flash =
                    requireView().findViewById<ImageView>(R.id.iv_flash)
                iv_flash.setImageResource(if (isFlashOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
            }
            // A result of 0 shows the flash button. Any other result hides it and switches the
            // light off, so the stored state and the icon stay in step.
            R.id.iv_rotate -> if (mCameraPresenter!!.switchCamera() == 0) {
                requireView().findViewById<ImageView>(R.id.iv_flash).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_flash).visibility = View.INVISIBLE
                if (isFlashOn) {
                    isFlashOn = false
                    mCameraPresenter!!.turnLight(false)
                    requireView().findViewById<ImageView>(R.id.iv_flash)
                        .setImageResource(R.drawable.ic_flash_off)
                }

            }
            R.id.tv_next -> {
                // The ArrayList is Serializable, so the whole list, including the new photo,
                // travels in the result Intent.
                selects.add(ImageItem.withPath(mActivity, picPath))
                val intent = Intent()
                intent.putExtra("pickerResult", selects as Serializable)
                mActivity.setResult(Activity.RESULT_OK, intent)
                mActivity.finish()
            }
        }
    }

    /* 拍照*/
    private fun takePhoto() {
        mCameraPresenter!!.takePicture()
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onPause: ")
    }

    override fun onPause() {
        // Switching the light off when leaving keeps isFlashOn and the icon matching the light
        // after the fragment resumes.
        if (isFlashOn) {
            isFlashOn = false
            mCameraPresenter!!.turnLight(false)
            requireView().findViewById<ImageView>(R.id.iv_flash).setImageResource(R.drawable.ic_flash_off)
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call because the presenter is only created in initView.
        mCameraPresenter?.releaseCamera()
        selects.clear()
    }

    /**
     * Of the presenter callbacks, only getPhotoFile does any work in this fragment.
     */
    override fun onFaceDetect(rectFArrayList: ArrayList<RectF>, camera: Camera) {}
    override fun onTakePicture(data: ByteArray, camera: Camera) {}
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {}
    override fun getPhotoFile(imagePath: String?) {
        Log.i(TAG, "getPhotoFile: $imagePath")
        mActivity.dismissLoad()
        // A null path leaves the preview hidden and shows a toast asking the user to retake the
        // photo.
        if (imagePath != null) {
            requireView().findViewById<RelativeLayout>(R.id.rl_preview).visibility = View.VISIBLE
            mActivity.setTabGone()
            picPath = imagePath
            Glide.with(mActivity).load(imagePath)
                .into(requireView().findViewById(R.id.iv_preview))
        } else {
            ToastUtils.toastShortCenter(mActivity, "重新拍照")
        }
    }

    /**
     * The argument is the old ratio state. For example, on the first tap isRect is false, so the
     * frame switches to 1:1 with the bands shown and isRect becomes true. The next tap then
     * switches back to 3:4 and hides the bands.
     */
    private fun changeSurface(rect: Boolean) {
        isRect = !isRect
        if (rect) { //调节为4:3
            requireView().findViewById<TextView>(R.id.tv_size).text = "3:4"
            mCameraPresenter!!.setRect(false)
            requireView().findViewById<View>(R.id.topView).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.botView).visibility = View.INVISIBLE

        } else {//调节为1：1
            requireView().findViewById<TextView>(R.id.tv_size).text = "1:1"
            mCameraPresenter!!.setRect(true)
            requireView().findViewById<View>(R.id.topView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.botView).visibility = View.VISIBLE

        }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            selects: ArrayList<ImageItem>
        ): TakePhotoFragment {
            // Stores the list under the same "list" key that initData reads back.
            val args = Bundle()
            args.putSerializable("list", selects)
            val fragment = TakePhotoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
