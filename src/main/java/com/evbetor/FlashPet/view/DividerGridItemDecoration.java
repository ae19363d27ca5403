/*
 * Gives every grid cell the same offset on all four sides, then paints that offset band around
 * each visible child in one colour. The band is painted under the children.
 */
package com.evbetor.FlashPet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacing dp around every cell of a grid, painted in the given colour ("#ffffff").
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int spacing, String color) {
        // This is half the spacing in pixels, rounded. For 10 dp at density 3 it is 15.5, which
        // becomes 15. Two neighbouring cells therefore sit 30 px apart, while a cell at the list
        // edge gets only 15 px.
        half = (int) (spacing * context.getResources().getDisplayMetrics().density / 2 + 0.5f);
        paint.setColor(Color.parseColor(color));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every cell gets the same inset whatever its position or span.
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The four strips cover the child's offset ring. The top and bottom strips span the
            // full outer width, so they also fill the corners.
            int l = child.getLeft() - half, t = child.getTop() - half, r = child.getRight() + half, b = child.getBottom() + half;
            c.drawRect(l, t, r, child.getTop(), paint);
            c.drawRect(l, child.getBottom(), r, b, paint);
            c.drawRect(l, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), r, child.getBottom(), paint);
        }
    }
}
