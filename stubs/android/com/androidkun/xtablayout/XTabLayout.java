// Stand-in for XTabLayout (com.androidkun.xtablayout): a scrollable strip of text tabs with an indicator under the
// selected one, optionally kept in step with a ViewPager (tabs from its page titles). xTab* layout attributes are ignored.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private Tab selected;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position < tabs.size()) selectTab(tabs.get(position));
        }
    };
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        // With xTabIndicatorColor ignored, the indicator takes the theme's colorAccent, or dark
        // grey when the theme gives no colour for it.
        indicatorPaint.setColor(found && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xFF222222);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** The first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (select) selectTab(tab);
        else tab.update(false);
    }

    public void removeTabAt(int position) {
        Tab removed = tabs.remove(position);
        strip.removeViewAt(position);
        for (int i = position; i < tabs.size(); i++) tabs.get(i).position = i;
        removed.position = -1;
        if (removed == selected) {
            selected = null;
            if (!tabs.isEmpty()) selectTab(tabs.get(Math.max(0, position - 1)));
        }
        invalidate();
    }

    private void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) tab.position = -1;
        tabs.clear();
        selected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Replaces the tabs with the pager's page titles; selecting a tab turns the page and turning a page selects its tab. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager == null) return;
        pager.addOnPageChangeListener(pageListener);
        if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(adapterObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        int current = viewPager.getCurrentItem();
        if (current < tabs.size()) selectTab(tabs.get(current));
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) old.update(false);
        tab.update(true);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) viewPager.setCurrentItem(tab.position);
        post(() -> smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
        invalidate();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null || selected.view.getParent() != strip) return;
        TextView view = selected.view;
        float textWidth = Math.min(view.getPaint().measureText(String.valueOf(view.getText())), view.getWidth());
        float center = strip.getLeft() + view.getLeft() + view.getWidth() / 2f;
        canvas.drawRect(center - textWidth / 2, getHeight() - 2 * density, center + textWidth / 2, getHeight(), indicatorPaint);
    }

    public static class Tab {
        private final XTabLayout parent;
        final TextView view;
        int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) (12 * parent.density);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(v -> {
                if (position >= 0) parent.selectTab(this);
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        void update(boolean isSelected) {
            view.setSelected(isSelected);
            view.setTextColor(isSelected ? 0xFF222222 : Color.GRAY);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
