// Stand-in for YImagePicker's widget.cropimage.CropImageView, as a zoomable image view: after
// enable(), pinch and drag move the picture, a double tap zooms to the maximum scale and back, and
// a single tap is an ordinary click. Optional grid lines over the picture.
package com.ypx.imagepicker.widget.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private boolean enabled, bounce, showRectLine, canShowTouchLine, touching;
    private float maxScale = 4f;
    private final Matrix fit = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final Paint linePaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1.5f);
        linePaint.setStyle(Paint.Style.STROKE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = scale(), target = scale * d.getScaleFactor();
                float min = bounce ? 0.7f : 1f;
                float factor = Math.max(min, Math.min(maxScale, target)) / scale;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply(bounce);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                apply(bounce);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale() > 1.01f) {
                    zoom.reset();
                } else {
                    zoom.postScale(maxScale, maxScale, e.getX(), e.getY());
                }
                apply(false);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void enable() {
        enabled = true;
        setScaleType(ScaleType.MATRIX);
        reset();
    }

    public void setBounceEnable(boolean bounce) {
        this.bounce = bounce;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    public void setShowImageRectLine(boolean show) {
        showRectLine = show;
        invalidate();
    }

    public void setCanShowTouchLine(boolean show) {
        canShowTouchLine = show;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enabled) reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (enabled) reset();
    }

    /** The picture fitted and centred, unzoomed. */
    private void reset() {
        Drawable d = getDrawable();
        zoom.reset();
        fit.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0)
            fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply(false);
    }

    private float scale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** The picture's rectangle on screen. */
    private RectF shownRect() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        shown.mapRect(r);
        return r;
    }

    /** Keeps the picture covering the view (or centred where it is smaller) unless loose. */
    private void apply(boolean loose) {
        shown.set(fit);
        shown.postConcat(zoom);
        if (!loose && getDrawable() != null) {
            if (scale() < 1f) {
                zoom.reset();
                shown.set(fit);
            }
            RectF r = shownRect();
            float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            zoom.postTranslate(dx, dy);
            shown.set(fit);
            shown.postConcat(zoom);
        }
        setImageMatrix(shown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (!touching) apply(false); // springs back after a loose (bounce) gesture
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(showRectLine || canShowTouchLine && touching) || getDrawable() == null) return;
        RectF r = shownRect();
        canvas.drawRect(r, linePaint);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, linePaint);
            canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, linePaint);
        }
    }
}
