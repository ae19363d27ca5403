/*
 * Turns raw touches into tap, long-press and lift callbacks by posting a delayed runnable on down
 * and cancelling it on up or cancel. Separately, setProgress compares progress with max to trigger
 * onOver and redraws. onDraw paints an outer translucent disc, an inner disc that turns red once
 * progress is above zero, and a yellow ring whose sweep is progress out of max.
 */
package com.evbetor.FlashPet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round record button with a progress ring (progress out of max, in the caller's unit). A tap
 * gives onClick; holding gives onLongClick and then onLift on release; onOver comes once when the
 * progress reaches max.
 */
public class RecordedButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ring;
    /**
     * The same Runnable instance is kept so removeCallbacks can cancel the one that was posted.
     */
    private final Runnable longPress = this::onLongPress;
    private int max = 100;
    private float progress;
    private boolean longPressed;
    private boolean over;
    private OnGestureListener listener;

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring = 5 * getResources().getDisplayMetrics().density;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The over flag makes onOver fire once for each climb to max. With max 100: 99.5 does
        // nothing, 100 fires, 101 does nothing, and 0 re-arms it.
        if (progress < max) {
            over = false;
        } else if (!over) {
            over = true;
            if (listener != null) listener.onOver();
        }
        invalidate();
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    private void onLongPress() {
        longPressed = true;
        if (listener != null) listener.onLongClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // If the finger is still down after the system long-press timeout, onLongPress
                // runs and sets longPressed.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            // Cancelling first stops a long press from firing after release. longPressed then
            // decides between onLift and onClick.
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (listener != null) {
                    if (longPressed) listener.onLift();
                    else listener.onClick();
                }
                return true;
            // A cancelled gesture never gives onClick. It gives onLift only if the long press had
            // already started.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (longPressed && listener != null) listener.onLift();
                return true;
        }
        // Other actions, such as moves, go to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so the circle fits a non-square view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawCircle(cx, cy, r, paint);
        // The inner disc turns red while recording.
        paint.setColor(progress > 0 ? Color.parseColor("#FF4C4C") : Color.WHITE);
        // The inner disc is two ring widths smaller, which leaves a translucent band for the
        // progress ring.
        canvas.drawCircle(cx, cy, r - ring * 2, paint);
        if (progress > 0 && max > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.parseColor("#FFD100"));
            // The arc's oval is inset by half the ring width so the stroke stays inside the outer
            // circle.
            oval.set(cx - r + ring / 2, cy - r + ring / 2, cx + r - ring / 2, cy + r - ring / 2);
            // Progress is capped at max, and the max > 0 check avoids dividing by zero. For
            // example, 15 out of 60 gives a 90 degree sweep.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }

    public interface OnGestureListener {
        void onClick();

        void onLongClick();

        void onLift();

        void onOver();
    }
}
