/*
 * Hosts the message screen. initView wires the back and clear icons to this click listener, builds
 * a pager whose adapter gets one system-message fragment and a list of two titles, and attaches
 * the hidden tab bar to that pager. Message loading lives in the fragment, which casts its host to
 * this activity.
 */
package com.evbetor.FlashPet.ui.personal.message

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.view.ViewPageAdapter

class NotificationActivity : BaseActivity(), View.OnClickListener {

    /**
     * All four views are assigned in initView, and reading any of them before that throws.
     */
    private lateinit var ivBack: ImageView
    private lateinit var ivClear: ImageView
    private lateinit var tabLayout: XTabLayout
    private lateinit var viewPager: ViewPager

    override fun initData() {

    }

    override fun initView() {
        ivBack = findViewById(R.id.iv_back)
        ivClear = findViewById(R.id.iv_clear)
        tabLayout = findViewById(R.id.tabLayout)
        tabLayout.visibility = View.GONE
        viewPager = findViewById(R.id.viewPager)
        ivBack.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        val systemFragment = SystemMessageFragment.newInstance()
        FeedBackMessageFragment.newInstance()
        // Only the system message page is shown; the tab bar is hidden
        val fragments = arrayOf<Fragment>(systemFragment)
        val strings = arrayOf("系统消息", "意见反馈")
        val adapter = ViewPageAdapter(supportFragmentManager, fragments, strings)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Only the back icon is handled here, and it finishes the activity.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_back) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }
}
