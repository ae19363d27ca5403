package com.evbetor.FlashPet.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Empty-state views for lists. Each call makes a new view, since a view can sit in only one
 * adapter.
 */
public class MyView {

    private static final String[] EMPTY_TEXTS = {"暂无数据", "暂无课程", "暂无活动", "暂无消息"};

    public static View showEmptyView(Context context) {
        return showEmptyView(context, 0);
    }

    /**
     * type 0 anything, 1 courses, 2 parties, 3 messages.
     */
    public static View showEmptyView(Context context, int type) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (60 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(14);
        view.setText(EMPTY_TEXTS[type >= 0 && type < EMPTY_TEXTS.length ? type : 0]);
        return view;
    }
}
