/*
 * Splash screen that plays an animation on an ImageView and then decides where to send the user.
 * onCreate reads the first-use flag from AppDb and starts the animation with an OnEnd callback. On
 * a first run that callback shows a non-cancelable ServerDialog, and jump runs only when the user
 * accepts. Otherwise the callback calls jump directly. onDestroy drops the callback, releases
 * AnimationHelper and dismisses the dialog if it is still showing.
 */
package com.evbetor.FlashPet.ui.guide

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.evbetor.FlashPet.MainActivity
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.AppActivity
import com.evbetor.FlashPet.dialog.ServerDialog
import com.evbetor.FlashPet.sql.AppDb
import com.evbetor.FlashPet.utils.AnimationHelper
import com.evbetor.FlashPet.utils.WebViewUtils
import com.evbetor.FlashPet.utils.status.StatusBarUtils

/**
 * 闪屏页
 *
 * */
class OpenActivity:AppActivity() {

    private var isFirst: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_open
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setTextDark(this, true)
        // The flag is read once here. It chooses both the dialog and the target screen in jump.
        isFirst = AppDb.getFirstUse(this)

        ivGif = findViewById(R.id.iv_gif)
        onEnd = object : AnimationHelper.OnEnd{
            override fun jump() {
                if (isFirst){
                    showAgreeDialog()
                } else {
                    // The qualified call reaches the activity's jump. An unqualified jump() here
                    // would call this callback's own method again.
                    this@OpenActivity.jump()
                }
            }
        }
        AnimationHelper.start(ivGif, 3, onEnd)
    }
    private lateinit var ivGif:ImageView
    private var onEnd:AnimationHelper.OnEnd? = null


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field means the activity no longer holds the callback once it is destroyed.
        onEnd = null
        AnimationHelper.OnRelease()
        if (serverDialog!=null && serverDialog!!.isShowing){
            serverDialog!!.dismiss()
        }
    }

    private fun jump(){
        if (isFirst){
            startActivity(Intent(this,GuideActivity::class.java))
        }else{
            startActivity(Intent(this,MainActivity::class.java))
        }
        // The flag is cleared only on this path. If the user declines the dialog (type 1), the
        // flag stays true and the dialog appears again on the next launch.
        AppDb.setFirstUse(this,false)
        finish()
    }

    private var serverDialog:ServerDialog? = null

    private fun showAgreeDialog(){
        serverDialog = ServerDialog(this)
        serverDialog!!.setDialogClick(object : ServerDialog.DialogClick{
            override fun click(type: Int) {
                // Type 1 closes the splash without clearing the flag, and type 2 accepts and
                // continues. Type 3 opens a web page while the dialog stays up.
                when(type){
                    1 -> {
                        finish()
                    }
                    2 -> {
                        jump()
                    }
                    3 -> WebViewUtils.goToWeb(this@OpenActivity,"https://api.service-host.example:5002/pages/user/user-service.html")
                }
            }

        })
        // With back and outside taps disabled, the dialog can only close through one of its click
        // types.
        serverDialog!!.setCancelable(false);
        serverDialog!!.setCanceledOnTouchOutside(false);
        if (!serverDialog!!.isShowing){
            serverDialog!!.show()
        }
    }
}
