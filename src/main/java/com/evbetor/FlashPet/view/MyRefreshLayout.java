package com.evbetor.FlashPet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh with the app's colours; stopRefresh ends the spinner once a load finishes.
 */
public class MyRefreshLayout extends SwipeRefreshLayout {

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(Color.parseColor("#FFD100"), Color.parseColor("#FF9500"));
    }

    public void stopRefresh() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }
}
