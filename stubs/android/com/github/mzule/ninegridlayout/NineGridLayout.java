// Stand-in for NineGridLayout (com.github.mzule.ninegridlayout): lays its children out as square cells, three to a
// row (two to a row for four children); a single child is shown wide (full width, 2:3 high). XML attrs are ignored.
package com.github.mzule.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NineGridLayout extends ViewGroup {
    private final int spacing;

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    private int columns(int count) {
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    /** Cell width and height for this content width. */
    private int[] cell(int width, int count) {
        if (count == 1) return new int[]{width, width * 2 / 3};
        int side = (width - 2 * spacing) / 3;
        return new int[]{side, side};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int[] cell = cell(content, count);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell[1], MeasureSpec.EXACTLY));
        }
        int rows = count == 0 ? 0 : (count + columns(count) - 1) / columns(count);
        int height = rows * cell[1] + Math.max(0, rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columns(count);
        int[] cell = cell(r - l - getPaddingLeft() - getPaddingRight(), count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell[0] + spacing);
            int top = getPaddingTop() + (i / columns) * (cell[1] + spacing);
            child.layout(left, top, left + cell[0], top + cell[1]);
        }
    }
}
