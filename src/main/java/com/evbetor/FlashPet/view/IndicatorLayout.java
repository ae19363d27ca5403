/*
 * init rebuilds the row with count 6 dp dots. setCurrent repaints every dot, yellow for the chosen
 * index and grey for the rest, and records that index for getCurrent.
 */
package com.evbetor.FlashPet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the current page's dot is yellow, the others grey.
 */
public class IndicatorLayout extends LinearLayout {

    private int current;

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots with count new ones and marks the first.
     */
    public void init(Context context, int count) {
        removeAllViews();
        // Dots are 6 dp across. Each side margin is half that, so neighbouring dots are also 6 dp
        // apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        current = -1;
        setCurrent(0);
    }

    public int getCurrent() {
        return current;
    }

    /**
     * An index outside 0 to count-1 is still stored, but it leaves every dot grey.
     */
    public void setCurrent(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets its own new drawable, because each dot needs its own colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.parseColor("#FFD100") : Color.parseColor("#DDDDDD"));
            getChildAt(i).setBackground(dot);
        }
    }
}
