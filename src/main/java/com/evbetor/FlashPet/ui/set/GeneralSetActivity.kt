/*
 * Settings screen whose rows clear the app cache and open the account security or blacklist
 * screens. Both of those screens open only when UserDb holds a non-empty token. A null or empty
 * token shows a "not logged in" toast instead, because TextUtils.isEmpty treats both cases as
 * empty.
 */
package com.evbetor.FlashPet.ui.set

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.sql.UserDb
import com.evbetor.FlashPet.utils.AppCacheUtils

class GeneralSetActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_general_set
    }

    override fun initData() {
    }

    override fun initView() {
        getCacheSize()
        findViewById<LinearLayout>(R.id.ll_clear).setOnClickListener {
            // The success toast and the getCacheSize call run only when clearAllCache returns
            // true, and a false result shows nothing.
            if (AppCacheUtils.clearAllCache(this)) {
                showToast("清除成功")
                getCacheSize()
            }
        }
        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener {
            if (TextUtils.isEmpty(UserDb.getInstance().token)) {
                showToast("还未登录")
            } else {
                startActivity(Intent(this, AccountSafeActivity::class.java))
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.ll_black).setOnClickListener {
            if (TextUtils.isEmpty(UserDb.getInstance().token)) {
                showToast("还未登录")
            } else {
                startActivity(Intent(this, BlackListActivity::class.java))
            }
        }
    }

    private fun getCacheSize() {
    }
}
