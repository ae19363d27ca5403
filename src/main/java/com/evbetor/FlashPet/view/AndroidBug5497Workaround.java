package com.evbetor.FlashPet.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In a full-screen (translucent status bar) window adjustResize does not shrink the content when
 * the keyboard opens. This resizes the content child to the visible height instead.
 */
public class AndroidBug5497Workaround {

    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeIfNeeded);
    }

    private void resizeIfNeeded() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // The window starts under the status bar, so the visible bottom is the usable height.
        int usableHeight = r.bottom;
        if (usableHeight != usableHeightPrevious) {
            int full = child.getRootView().getHeight();
            // More than a quarter hidden means the keyboard is up; otherwise use the full height.
            params.height = full - usableHeight > full / 4 ? usableHeight : full;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
