/*
 * Shows the account security screen with the stored user name. The password row opens
 * PasswordResetActivity only when UserDb's thirdType is -1. Any other value shows a toast saying
 * third-party logins cannot change the password.
 */
package com.evbetor.FlashPet.ui.set

import android.content.Intent
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.sql.UserDb

class AccountSafeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_name).text = UserDb.getInstance().name
        findViewById<LinearLayout>(R.id.ll_password).setOnClickListener {
            if (UserDb.getInstance().thirdType == -1) {
                startActivity(Intent(this,PasswordResetActivity::class.java))
            } else {
                showToast("第三方登录无法修改密码")
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
