package com.evbetor.FlashPet.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of most screens: after the layout is set, binds the views, then runs initData() and
 * initView(). Adds the loading for long uploads and a cover shown while a page loads.
 */
public abstract class BaseActivity extends AppActivity {
    private Unbinder unbinder;
    private FrameLayout place;

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
    }

    /** Loading during a long upload; dismissLoading() ends it. */
    public void showLoadingA() {
        showLoading();
    }

    /** Covers the page until hidePlace(), while its content loads. */
    public void showPlace() {
        if (place == null) {
            place = new FrameLayout(this);
            place.setBackgroundColor(0xFFFFFFFF);
            place.setClickable(true);
            place.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (place.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(place,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hidePlace() {
        if (place != null && place.getParent() != null) ((ViewGroup) place.getParent()).removeView(place);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
