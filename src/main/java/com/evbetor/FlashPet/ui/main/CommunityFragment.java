/*
 * Holds two feed pages in a ViewPager with linked tabs, plus a search button that opens
 * DynamicSearchActivity. initData creates the two page fragments and initView attaches them
 * through an adapter, so initData has to run first. Other code can call toTwo to jump to the
 * second page.
 */
package com.evbetor.FlashPet.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.ui.community.CommunityAllFragment;
import com.evbetor.FlashPet.ui.community.CommunityFollowFragment;
import com.evbetor.FlashPet.ui.community.DynamicSearchActivity;
import com.evbetor.FlashPet.view.ViewPageAdapter;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    /**
     * The order matters: index 0 is the all-posts page and index 1 the follow page. The titles in
     * initView follow the same order, and toTwo relies on index 1.
     */
    private Fragment[] fragments;
    private CommunityAllFragment communityAllFragment;
    private CommunityFollowFragment communityFollowFragment;
    private MainActivity mActivity;

    public static CommunityFragment newInstance() {
        Bundle args = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) getActivity();
        communityAllFragment = CommunityAllFragment.newInstance();
        communityFollowFragment = CommunityFollowFragment.newInstance();
        fragments = new Fragment[]{communityAllFragment, communityFollowFragment};
    }

    @Override
    protected void initView(View view, Bundle saveInstance) {
        // The child fragment manager is used because the pages are nested inside this fragment;
        // the two titles label the pages in the order of fragments.
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments,
                new String[]{"社区", "关注"});
        viewPager.setAdapter(viewPageAdapter);
        // The tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(mActivity, DynamicSearchActivity.class));
                break;
        }
    }

    /**
     * Only works while viewPager is bound, that is after the views are bound and before unbind
     * clears them.
     */
    public void toTwo() {
        viewPager.setCurrentItem(1);
    }
}
