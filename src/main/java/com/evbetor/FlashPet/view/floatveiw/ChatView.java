/*
 * Builds its own overlay window in the constructor: it inflates the logo, reads the screen size,
 * sets the window parameters, and adds itself with visibility GONE, so show and hide only change
 * visibility. onTouchEvent keeps the finger-down point and the window origin in fields. Moves past
 * the touch slop shift the window by the finger's delta, and release either snaps it to an edge or
 * counts as a click. showImage loads the user's stored float image, or its pressed version, with a
 * local drawable as placeholder and error image.
 */
package com.evbetor.FlashPet.view.floatveiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.MobileUtils;

/**
 * The app-wide floating clicker button, an overlay window (needs the "draw over other apps"
 * permission). It is added hidden; show() and hide() toggle it. Pressing swaps to the user's
 * "down" image, a tap goes to the click listener, and a drag moves it and snaps it to the nearer
 * side edge.
 */
@SuppressLint("ViewConstructor")
public class ChatView extends RelativeLayout {

    private final WindowManager wm;
    private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    private final ImageView ivLogo;
    private final int touchSlop;
    private final int screenWidth;
    private final int screenHeight;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public ChatView(Context context) {
        super(context);
        // The layout is inflated into this view, and only the logo ImageView is kept.
        ivLogo = LayoutInflater.from(context).inflate(R.layout.view_float, this).findViewById(R.id.iv_logo);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int[] screen = MobileUtils.getMobileScreen(context);
        screenWidth = screen[0];
        screenHeight = screen[1];
        showImage(false);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 26 only TYPE_APPLICATION_OVERLAY may be used for app overlays; older versions
        // use TYPE_PHONE.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        // The overlay never takes focus, so keys and text input still go to the window below.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts at the right edge, a little below the middle.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        wmParams.x = screenWidth - getMeasuredWidth();
        wmParams.y = screenHeight * 3 / 5;
        setVisibility(GONE);
        wm.addView(this, wmParams);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void showImage(boolean pressed) {
        UserDb userDb = UserDb.getInstance();
        int placeholder = pressed ? R.drawable.ic_voice_down : R.drawable.ic_voice_up;
        Glide.with(getContext().getApplicationContext())
                .load(pressed ? userDb.getFloatImageDown() : userDb.getFloatImage())
                .placeholder(placeholder).error(placeholder).into(ivLogo);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves; coordinates
                // relative to the view would shift during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = wmParams.x;
                startY = wmParams.y;
                dragging = false;
                showImage(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Movement within the touch slop still counts as a tap. Once past it, the gesture
                // stays a drag until release.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The new position is the start position plus the finger's delta, so the logo
                    // stays under the finger.
                    wmParams.x = startX + (int) dx;
                    wmParams.y = startY + (int) dy;
                    wm.updateViewLayout(this, wmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showImage(false);
                if (dragging) {
                    // The view's centre decides the side. With a 1080 px screen and a 150 px view
                    // at x 400, the centre is 475, which is below 540, so x becomes 0.
                    wmParams.x = wmParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                    // y is clamped so the whole view stays on screen vertically.
                    wmParams.y = Math.max(0, Math.min(wmParams.y, screenHeight - getHeight()));
                    wm.updateViewLayout(this, wmParams);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the release after a
        // down.
        return true;
    }
}
