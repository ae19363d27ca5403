/*
 * Hosts a two-page ViewPager with a daily-task page and a shop page, plus two tab rows above it.
 * initData() fills the pager through ViewPageAdapter. initView() links tabs and pager both ways:
 * tapping ll_coin or ll_shop moves the pager, and each page change repaints the tab icons and text
 * colors, so the tab look follows the pager rather than the taps.
 */
package com.evbetor.FlashPet.ui.personal.task

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseActivity
import com.evbetor.FlashPet.view.ViewPageAdapter
import kotlinx.android.synthetic.main.activity_coin.*

class CoinActivity : BaseActivity() {

    override fun initData() {
        val dailyTaskFragment = DailyTaskFragment().newInstance()
        val shopWebFragment = ShopWebFragment().newInstance()
        // The array order fixes the page indices used below: index 0 is the daily-task fragment
        // and index 1 the shop fragment, with one blank title per page.
        val fragments = arrayOf(dailyTaskFragment as Fragment, shopWebFragment as Fragment)
        val titles = arrayOf("", "")
        val viewPageAdapter = ViewPageAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = viewPageAdapter
    }

    override fun initView() {
        ll_coin.setOnClickListener { viewPager.currentItem = 0 }
        ll_shop.setOnClickListener { viewPager.currentItem = 1 }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position 0 highlights the coin tab (selected icon, tc22 text on tv) and dims the
            // shop tab with tc88, while position 1 swaps the two; the listener fires only on page
            // changes, not for the first page shown.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        iv_coin.setImageResource(R.drawable.ic_daily_coin_selected)
                        tv.setTextColor(ContextCompat.getColor(this@CoinActivity, R.color.tc22))
                        iv_shop.setImageResource(R.drawable.ic_daily_shop_unselected)
                        tv_shop.setTextColor(ContextCompat.getColor(this@CoinActivity, R.color.tc88))
                    }
                    1 -> {
                        iv_coin.setImageResource(R.drawable.ic_daily_coin_unselected)
                        tv.setTextColor(ContextCompat.getColor(this@CoinActivity, R.color.tc88))
                        iv_shop.setImageResource(R.drawable.ic_daily_shop_selected)
                        tv_shop.setTextColor(ContextCompat.getColor(this@CoinActivity, R.color.tc22))
                    }
                }
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.activity_coin
}
