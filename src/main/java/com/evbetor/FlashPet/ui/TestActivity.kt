/*
 * An activity that only gives its layout, activity_test, to AppActivity through getLayoutId.
 */
package com.evbetor.FlashPet.ui

import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.AppActivity

class TestActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

}
