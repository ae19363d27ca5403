// Stand-in for QBadgeView (q.rorbin.badgeview): a red dot or number drawn over the top-right corner of a target
// view. It lies on top of the target: inside it when the target is a FrameLayout, else in a FrameLayout that
// takes the target's place.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private float offsetX, offsetY, padding;

    public QBadgeView(Context context) {
        super(context);
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(unit(TypedValue.COMPLEX_UNIT_SP, 11));
        padding = unit(TypedValue.COMPLEX_UNIT_DIP, 5);
        offsetX = offsetY = unit(TypedValue.COMPLEX_UNIT_DIP, 1);
    }

    private float unit(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? unit(TypedValue.COMPLEX_UNIT_DIP, x) : x;
        offsetY = isDpValue ? unit(TypedValue.COMPLEX_UNIT_DIP, y) : y;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float value, boolean isDpValue) {
        padding = isDpValue ? unit(TypedValue.COMPLEX_UNIT_DIP, value) : value;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        text.setTextSize(isSpValue ? unit(TypedValue.COMPLEX_UNIT_SP, size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View target) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A FrameLayout target takes the badge as its own child in this stub, and a target without
        // a ViewGroup parent gets no badge and no error; QBadgeView instead wraps any target that
        // has a parent in a new container and throws IllegalStateException when the target has no
        // parent.
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, fill);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, fill);
            parent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) return;
        Paint.FontMetrics fm = text.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float right = getWidth() - offsetX, top = offsetY;
        if (number < 0) {
            float radius = padding;
            canvas.drawCircle(right - radius, top + radius, radius, background);
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        float height = textHeight + padding;
        float width = Math.max(height, text.measureText(label) + padding * 2);
        RectF rect = new RectF(right - width, top, right, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        canvas.drawText(label, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, text);
    }
}
