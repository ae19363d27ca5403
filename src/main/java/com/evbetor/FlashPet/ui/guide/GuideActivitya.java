/*
 * Shows a three-page onboarding pager under a transparent status bar with dark status text, each
 * page being a GuideFragment built for index 0, 1 or 2.
 */
package com.evbetor.FlashPet.ui.guide;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.AppActivity;
import com.evbetor.FlashPet.utils.status.StatusBarUtils;
import com.evbetor.FlashPet.view.ViewPageAdapter;

public class GuideActivitya extends AppActivity {
    private ViewPager viewPager;
    private GuideFragment guideFragment1, guideFragment2, guideFragment3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);
        viewPager=findViewById(R.id.pager);
        guideFragment1=GuideFragment.newInstance(0);
        guideFragment2=GuideFragment.newInstance(1);
        guideFragment3=GuideFragment.newInstance(2);
        // 指定碎片集合
        Fragment[] mFragments = new Fragment[]{guideFragment1, guideFragment2, guideFragment3};
        // 指定标题集合
        String[] mTitles = new String[]{"1", "2", "3"};
        // 实例化视图页面适配器
        ViewPageAdapter mAdapter = new ViewPageAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // 给视图页面设置适配器
        viewPager.setAdapter(mAdapter);
    }
}
