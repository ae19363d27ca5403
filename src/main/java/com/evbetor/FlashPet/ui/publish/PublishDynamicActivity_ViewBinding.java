/*
 * Connects PublishDynamicActivity's view fields and its click handler to the inflated layout,
 * using ButterKnife's Utils and listener classes. The constructor looks up each view by id and
 * assigns it to the matching activity field. For the back, publish, location and topic views, it
 * also attaches a debouncing listener that forwards the click to onViewClicked. unbind clears
 * those fields and listeners, and the object cannot be unbound a second time.
 */
package com.evbetor.FlashPet.ui.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the bindings can be cleared; a null value afterwards marks the binding
     * as released.
     */
    private PublishDynamicActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View tvBackView;
    private View tvPublishView;
    private View llLocationView;
    private View llTopicView;

    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // missing one of these views fails at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, which keeps
        // a quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        tvPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onViewClicked'");
        target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        llLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tip, "field 'llTopic' and method 'onViewClicked'");
        target.llTopic = Utils.castView(view, R.id.ll_tip, "field 'llTopic'", LinearLayout.class);
        llTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishDynamicActivity target = this.target;
        // A second unbind throws because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.etContent = null;
        target.etTitle = null;
        target.recyclerView = null;
        target.tvPublish = null;
        target.tvLocation = null;
        target.llLocation = null;
        target.llTopic = null;
        target.tvTip = null;
        target.ivTip = null;

        // Removing the listeners stops the views from holding a reference back to the activity
        // through the anonymous listener classes.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
        llLocationView.setOnClickListener(null);
        llLocationView = null;
        llTopicView.setOnClickListener(null);
        llTopicView = null;
    }
}
