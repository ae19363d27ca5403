// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): material's BottomNavigationView with
// helpers for shifting, animation, icon size, label size, icon margin, item lookup and selection by index.
// Where material has no public setter, the item view's private fields are set by reflection, as the library did.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: an item does not slide sideways when selected. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** false: every item shows its label (no shifting mode). */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** false: the selected label is not enlarged and the icon does not move up. */
    public void enableAnimation(boolean enable) {
        for (int i = 0; i < getItemCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            List<TextView> labels = labels(item);
            if (!enable && labels.size() == 2) {
                labels.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, labels.get(0).getTextSize());
                setField(item, "shiftAmount", 0f);
                setField(item, "scaleUpFactor", 1f);
                setField(item, "scaleDownFactor", 1f);
            }
        }
        getMenuView().updateMenuView();
    }

    /** Icon size of every item, in dp. */
    public void setIconSize(float width, float height) {
        for (int i = 0; i < getItemCount(); i++) setIconSizeAt(i, width, height);
    }

    /** Icon size of one item, in dp. */
    public void setIconSizeAt(int position, float width, float height) {
        ImageView icon = icon(getBottomNavigationItemView(position));
        if (icon == null) return;
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        lp.width = dp(width);
        lp.height = dp(height);
        icon.setLayoutParams(lp);
    }

    /** Label size of every item, in sp, the same whether selected or not. */
    public void setTextSize(float sp) {
        for (int i = 0; i < getItemCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            for (TextView label : labels(item)) label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            setField(item, "shiftAmount", 0f);
            setField(item, "scaleUpFactor", 1f);
            setField(item, "scaleDownFactor", 1f);
        }
        getMenuView().updateMenuView();
    }

    /** Top margin of one item's icon, in px; kept when the item's checked state changes. */
    public void setIconMarginTop(int position, int marginTop) {
        BottomNavigationItemView item = getBottomNavigationItemView(position);
        setField(item, "defaultMargin", marginTop);
        ImageView icon = icon(item);
        if (icon != null && icon.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) icon.getLayoutParams()).topMargin = marginTop;
            icon.requestLayout();
        }
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getMenuView().getChildAt(position);
    }

    /** Selects the item at this index, as a tap would (the selected listener is called). */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private int getItemCount() {
        return getMenuView().getChildCount();
    }

    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) return (BottomNavigationMenuView) getChildAt(i);
        }
        throw new IllegalStateException("no menu view");
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static ImageView icon(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = icon(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The small (unselected) label, then the large (selected) one. */
    private static List<TextView> labels(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(labels(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // a material version without this field keeps its own behaviour
        }
    }
}
