/*
 * Lets the user drag this container with one finger inside its parent and, on release, animates it
 * to the left or right edge, while a press that never moved past the touch slop becomes a click.
 * onInterceptTouchEvent claims every gesture so onTouchEvent sees all events. Down records the
 * start positions, move turns on dragging and clamps the view inside the parent, and up or cancel
 * notifies ClickState and then snaps or clicks. ClickState gets down() and up() for every gesture,
 * dragged or not.
 */
package com.evbetor.FlashPet.view.floatveiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container the user can drag around inside its parent; released, it snaps to the nearer side.
 * ClickState hears press and release (to swap images); a press without dragging is a click.
 */
public class DragFloatView extends FrameLayout {

    /**
     * Scaled system distance in pixels that the finger must travel before a press counts as a
     * drag.
     */
    private final int touchSlop;
    private ClickState clickState;
    /**
     * Raw pointer position and view position at the press; each move is applied as an offset from
     * these, so errors do not build up.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClickState(ClickState clickState) {
        this.clickState = clickState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never take the touches: the whole view is one button.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves under the finger,
                // so view-local coordinates would shift with every setX.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                if (clickState != null) clickState.down();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Example: slop 24, dx 15, dy 20 gives hypot 25 > 24, so dragging starts; it then
                // stays on for the rest of the gesture.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // Clamped to the parent: parent 1080 wide, view 200, startX 900, dx 100 gives
                    // min(1000, 880) = 880; the max keeps the left edge at 0.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (clickState != null) clickState.up();
                if (dragging && parent != null) {
                    // Compares the view's centre with the parent's: x 300, width 200 gives centre
                    // 400 < 540, so it goes to 0; x 500 gives 600, so it goes to 880. Only x
                    // animates, and y stays where it was dropped.
                    float toX = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    animate().x(toX).setDuration(200).start();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface ClickState {
        void up();

        void down();
    }
}
