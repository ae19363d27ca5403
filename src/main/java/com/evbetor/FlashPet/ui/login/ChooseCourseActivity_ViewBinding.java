/*
 * Binds ChooseCourseActivity's list and start view from a root view and routes start-view clicks
 * to onViewClicked. unbind undoes this once by clearing the fields and the listener.
 */
package com.evbetor.FlashPet.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class ChooseCourseActivity_ViewBinding implements Unbinder {
    private ChooseCourseActivity target;

    private View tvStartView;

    public ChooseCourseActivity_ViewBinding(ChooseCourseActivity target) {
        // Uses the window's decor view as the root, so every lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCourseActivity_ViewBinding(final ChooseCourseActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The start view is kept both as the activity's typed field and in tvStartView, so unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
        target.tvStart = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        // The debouncing listener drops repeated clicks that arrive before it re-enables, which
        // keeps a double tap from opening MainActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseCourseActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvStart = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        tvStartView.setOnClickListener(null);
        tvStartView = null;
    }
}
