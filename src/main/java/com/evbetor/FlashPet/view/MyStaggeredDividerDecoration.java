package com.evbetor.FlashPet.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a two-column staggered list: horizontal dp on the outer edges and between the
 * columns (half on each side), vertical dp above every card. Full-span items (headers, footers)
 * get none.
 */
public class MyStaggeredDividerDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public MyStaggeredDividerDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int h = (int) (horizontal * density + 0.5f);
        boolean left = lp.getSpanIndex() % 2 == 0;
        outRect.set(left ? h : h / 2, (int) (vertical * density + 0.5f), left ? h / 2 : h, 0);
    }
}
