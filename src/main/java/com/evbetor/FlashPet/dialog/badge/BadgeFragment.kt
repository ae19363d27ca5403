/*
 * Shows one badge: newInstance packs its name, condition and image strings into the fragment
 * arguments, initData copies them into lateinit fields, and initView puts the name and condition
 * into two text views and hands the image string to GlideUtils for the image view. initView reads
 * those fields, so it must run after initData.
 */
package com.evbetor.FlashPet.dialog.badge

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evbetor.FlashPet.R
import com.evbetor.FlashPet.app.BaseFragment
import com.evbetor.FlashPet.utils.GlideUtils

class BadgeFragment : BaseFragment() {

    private lateinit var name: String
    private lateinit var condition: String
    private lateinit var image: String

    override fun initData(savedInstanceState: Bundle?) {
        // Throws if arguments were never set, as when the fragment is built without newInstance; a
        // missing key yields an empty string.
        name = arguments!!.getString("name", "")
        condition = arguments!!.getString("condition", "")
        image = arguments!!.getString("image", "")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val tvBadge = this.view!!.findViewById<TextView>(R.id.tv_badge)
        tvBadge.text = name
        val tvCondition = this.view!!.findViewById<TextView>(R.id.tv_condition)
        tvCondition.text = condition
        val ivBadge = this.view!!.findViewById<ImageView>(R.id.iv_badge)
        GlideUtils.loadImageFragment(this, ivBadge, image)
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_badge
    }

    companion object {

        @JvmStatic
        fun newInstance(name: String, condition: String, image: String): BadgeFragment {
            val args = Bundle()
            args.putString("name", name)
            args.putString("condition", condition)
            args.putString("image", image)
            val fragment = BadgeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
