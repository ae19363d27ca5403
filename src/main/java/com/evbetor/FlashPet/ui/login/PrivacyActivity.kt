/*
 * A static screen that shows the privacy layout under a transparent status bar with dark text.
 * Tapping the back icon finishes the activity, and the screen has no other behavior.
 */
package com.evbetor.FlashPet.ui.login

import android.os.Bundle
import android.view.View
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.AppActivity
import com.evbetor.FlashPet.utils.status.StatusBarUtils
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity:AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setTextDark(this, true)
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }


}
