/*
 * Reserves dividerHeight pixels after each item and paints a rectangle of that size in the
 * reserved gap. The rectangle follows the item's bottom edge (orientation 0) or right edge (any
 * other value). Only the two margins are converted from dp; the thickness is used as raw pixels.
 */
package com.evbetor.FlashPet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a list. orientation 0 (HORIZONTAL) draws horizontal lines below each
 * row of a vertical list, 1 vertical lines right of each item of a horizontal list. dividerHeight
 * is in pixels; marginStart/marginEnd (dp) leave the line's ends uncoloured.
 */
public class DividerLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final int marginStart;
    private final int marginEnd;
    private final Paint paint = new Paint();

    public DividerLinearItemDecoration(Context context, int orientation, int dividerHeight, int color) {
        this(context, orientation, dividerHeight, color, 0, 0);
    }

    public DividerLinearItemDecoration(Context context, int orientation, int dividerHeight, int color,
                                       int marginStart, int marginEnd) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        this.size = dividerHeight;
        // Margins are converted to pixels with rounding. 16 dp at density 2 gives 32 px.
        this.marginStart = (int) (marginStart * density + 0.5f);
        this.marginEnd = (int) (marginEnd * density + 0.5f);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The last item gets the gap too, so a line is drawn after it as well.
        if (orientation == 0) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The line sits just past the item's bottom margin. Adding translationY makes it
                // move with the item during add, remove and move animations.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the list's width inside its padding, less marginStart on the left
                // and marginEnd on the right.
                c.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
            } else {
                // This mirrors the vertical case along the x axis, using the right margin and
                // translationX.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + marginStart, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }
}
