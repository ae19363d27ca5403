/*
 * Shows a draggable floating icon in its own window. The icon is attached to the WindowManager at
 * construction and stays hidden until show() moves it to the bottom-right corner. On a down, the
 * view records where the finger sits inside it and swaps in the pressed image. A move past a
 * threshold turns into a drag that repositions the window from raw screen coordinates, and the
 * release restores the normal image and snaps a dragged icon to the left or right edge. Drag and
 * release are reported through MoveEnd, and onConfigurationChanged keeps the orientation flag used
 * by the edge and zone checks.
 */
package com.evbetor.FlashPet.view.floatveiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.MobileUtils;
import com.bumptech.glide.Glide;

@SuppressLint("ViewConstructor")
public class FloatVoiceView extends RelativeLayout {
    private boolean isPortrait = true;
    private ImageView civ;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private int screenWidth;
    private int screenHeight;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BOTTOM = 4;
    /**
     * Receives 0 on every release; during a drag it receives 2 when the icon's top is within the
     * top ninth of the screen, otherwise 1.
     */
    private MoveEnd moveEnd;
    /**
     * Set once a move passes the tap threshold; it decides whether later moves reposition the view
     * and whether the release snaps to an edge.
     */
    private boolean isScroll;
    /**
     * Finger offset inside the view at ACTION_DOWN, subtracted from raw coordinates so the grabbed
     * point stays under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Last raw screen coordinates, refreshed on every touch event before updateViewPosition()
     * reads them.
     */
    private float x;
    private float y;
    private int dpi;//图标的像素

    public void setMoveEnd(MoveEnd moveEnd) {
        this.moveEnd = moveEnd;
    }

    public FloatVoiceView(Context context) {
        super(context);
        civ = LayoutInflater.from(context).inflate(R.layout.view_float, this).findViewById(R.id.iv_logo);
        Glide.with(context).load(UserDb.getInstance().getFloatImage()).into(civ);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 300 falls in the <=320 band, so dpi is 96 px.
        dpi = dpi(300);
        screenWidth = MobileUtils.getMobileScreen(MyApplication.getContext())[0];
        screenHeight = MobileUtils.getMobileScreen(MyApplication.getContext())[1];
        wmParams = new WindowManager.LayoutParams();
        // Picks the overlay window type by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Subtraction binds tighter than the shift, so this is (screenHeight - dpi) / 2, e.g.
        // (1920 - 96) / 2 = 912.
        wmParams.y = screenHeight - dpi >> 1;
        // The window is attached once here; show() and hide() only toggle visibility, and
        // destroy() detaches it.
        wm.addView(this, wmParams);
        hide();
    }

    public void show() {
        // isShown() is true only while the view and its ancestors are visible, so an icon that is
        // already showing keeps its current position.
        if (isShown()) {
            return;
        }
        wmParams.x = screenWidth - dpi;
        wmParams.y = screenHeight - dpi;
        wm.updateViewLayout(this, wmParams);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destroy() {
        hide();
        // After removal the view is not attached to the window, so show() must not follow, since
        // updateViewLayout needs an attached view.
        wm.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                Glide.with(this).load(UserDb.getInstance().getFloatImageDown()).into(civ);
                isScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                mTouchStartX = mTouchStartY = 0;
                if (moveEnd != null) {
                    moveEnd.show(0);
                }
                Glide.with(this).load(UserDb.getInstance().getFloatImage()).into(civ);
                if (isScroll) {
                    autoView();
                    // Returning false after a drag skips super.onTouchEvent, so the release is not
                    // handled as a click.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScroll) {
                    int location[] = new int[2];
                    getLocationOnScreen(location);
                    if (moveEnd != null) {
                        if (isPortrait) {
                            // With screenHeight 1920 the top zone ends 213 px from the top.
                            if (location[1] < screenHeight / 9) {
                                moveEnd.show(2);
                            } else {
                                moveEnd.show(1);
                            }
                        } else {
                            // Both screen sizes are read once in the constructor, so in landscape
                            // screenWidth serves as the vertical extent.
                            if (location[1] < screenWidth / 9) {
                                moveEnd.show(2);
                            } else {
                                moveEnd.show(1);
                            }
                        }
                    }
                    updateViewPosition();
                } else {
                    // The threshold is dpi / 3 = 32 px from the down point. Beyond it the touch
                    // becomes a drag: the view follows the finger and the release snaps it to an
                    // edge. Within it the touch stays a tap.
                    if (Math.abs(mTouchStartX - event.getX()) > dpi / 3 || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                        isScroll = true;
                        updateViewPosition();
                    } else {
                        isScroll = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void autoView() {
        int location[] = new int[2];
        getLocationOnScreen(location);
        if (isPortrait) {
            // Snaps left when the view's left edge lies before the screen centre minus half the
            // view width, e.g. 1080 / 2 - 96 / 2 = 492.
            if (location[0] < screenWidth / 2 - getWidth() / 2) {
                updateViewPosition(LEFT);
            } else {
                updateViewPosition(RIGHT);
            }
        } else {
            // In landscape screenHeight serves as the horizontal extent.
            if (location[0] < screenHeight / 2 - getWidth() / 2) {
                updateViewPosition(LEFT);
            } else {
                updateViewPosition(5);
            }
        }
    }

    private void updateViewPosition(int type) {
        switch (type) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BOTTOM:
                wmParams.y = screenHeight - dpi;
                break;
            case 5:
                wmParams.x = screenHeight;
                break;
        }
        wm.updateViewLayout(this, wmParams);
    }

    private void updateViewPosition() {
        // x keeps the grab offset, while y is also raised by screenHeight / 25, which is 76 px at
        // 1920.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(this, wmParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            updateViewPosition(5);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps the argument by bands to a fixed icon size in px; the constructor passes 300, which
     * gives 96.
     */
    private int dpi(int dpi) {
        if (dpi <= 120) {
            return 36;
        } else if (dpi <= 160) {
            return 48;
        } else if (dpi <= 240) {
            return 72;
        } else if (dpi <= 320) {
            return 96;
        } else {
            return 108;
        }
    }

    public interface MoveEnd {
        void show(int type);
    }

}
