/*
 * Shows three onboarding pages in a swipeable pager: one GuideFragment1 followed by two
 * GuideFragment pages built with 1 and 2. onCreate makes the status bar transparent with dark
 * text. It then gives the three fragments, in that order, to ViewPageAdapter, which backs
 * viewPager.
 */
package com.evbetor.FlashPet.ui.guide

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.AppActivity
import com.evbetor.FlashPet.utils.status.StatusBarUtils
import com.evbetor.FlashPet.view.ViewPageAdapter
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity:AppActivity() {
    // All three pages are created when the activity is constructed, before onCreate runs.
    private  val guideFragment1:GuideFragment1 = GuideFragment1.newInstance()
    private  val guideFragment2:GuideFragment = GuideFragment.newInstance(1)
    private  val guideFragment3:GuideFragment = GuideFragment.newInstance(2)

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setTextDark(this, true)
        val fragment: Array<out Fragment> = arrayOf(guideFragment1, guideFragment2, guideFragment3)
        // The title array has one empty string per fragment, so both arrays have the same length.
        val viewPageAdapter = ViewPageAdapter(supportFragmentManager, fragment,
                                                arrayOf("", "", ""))
        viewPager.adapter = viewPageAdapter

    }


}
