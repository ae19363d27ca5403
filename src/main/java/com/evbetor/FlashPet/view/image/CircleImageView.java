/*
 * Draws the image into an offscreen layer, then erases every pixel outside the largest circle
 * centred in the padded area, so the picture shows round with transparent corners.
 */
package com.evbetor.FlashPet.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image (avatars): the picture is centre-cropped and everything outside the largest
 * centred circle is cut away.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer confines the DST_OUT erase to this view's pixels, so whatever lies behind it
        // on the canvas stays; restoreToCount composites the result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        path.reset();
        // The radius is half the shorter padded side: content 100×60 gets a circle of radius 30 at
        // (50, 30) plus padding.
        path.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // An inverse fill paints everything outside the circle, and DST_OUT with that paint clears
        // it.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, maskPaint);
        canvas.restoreToCount(layer);
    }
}
