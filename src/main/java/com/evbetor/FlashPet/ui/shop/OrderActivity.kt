/*
 * Shows the order list screen as a single page. One OrderFragment, created through newInstance
 * with -1, is wrapped in a ViewPageAdapter under one tab title. The tab layout is bound to the
 * pager and then hidden.
 */
package com.evbetor.FlashPet.ui.shop

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.view.ViewPageAdapter

class OrderActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        val fragments = arrayOf<Fragment>(OrderFragment().newInstance(-1) as Fragment)
        val adapter = ViewPageAdapter(
            supportFragmentManager, fragments,
            arrayOf(
                "全部"
            )
        )


        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // With only one page, the bound tab strip is hidden so that only the fragment's content
        // shows.
        findViewById<XTabLayout>(R.id.tabLayout).visibility = View.GONE
    }

}
