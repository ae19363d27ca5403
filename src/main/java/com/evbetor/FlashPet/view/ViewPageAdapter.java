package com.evbetor.FlashPet.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of fixed fragments with tab titles. The page count comes from the fragments; a missing
 * title is shown as "".
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles;

    @SuppressWarnings("deprecation")
    public ViewPageAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
