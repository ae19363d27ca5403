// Stand-in for StickyDecoration (com.gavin.com.library): an ItemDecoration that draws a text header above the first
// row of each group (groups from GroupListener) and keeps the current group's header pinned at the top, pushed
// up by the next group's header.
package com.gavin.com.library;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener listener;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int groupHeight = 120, textSideMargin = 30;

    private StickyDecoration(GroupListener listener) {
        this.listener = listener;
        backgroundPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.BLACK);
        // The header text size is fixed here at 15sp, and this Builder has no setter to change it,
        // unlike the library's Builder, which offers setGroupTextSize.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, Resources.getSystem().getDisplayMetrics()));
    }

    private String name(int position) {
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = name(position);
        return !TextUtils.isEmpty(name) && (position == 0 || !TextUtils.equals(name, name(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = isFirstInGroup(parent.getChildAdapterPosition(view)) ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) continue;
            String name = name(position);
            if (TextUtils.isEmpty(name)) continue;
            boolean first = isFirstInGroup(position);
            if (i != 0 && !first) continue;
            int bottom;
            if (i == 0) {
                // the pinned header: at the top, pushed up when this row is the last of its group
                bottom = Math.max(groupHeight, child.getTop());
                if (position + 1 < count && isFirstInGroup(position + 1) && child.getBottom() < bottom) bottom = child.getBottom();
            } else {
                bottom = child.getTop();
            }
            c.drawRect(left, bottom - groupHeight, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = bottom - groupHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(name, left + textSideMargin, baseline, textPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        /** Header height in px. */
        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        /** Gap between the left edge and the header text, in px. */
        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
