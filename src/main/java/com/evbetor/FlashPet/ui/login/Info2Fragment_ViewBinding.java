/*
 * Binds Info2Fragment's male and female views, weight field and two pickers from the fragment's
 * view, and sends taps on the two views to onViewClicked. unbind clears the fields and removes
 * both listeners exactly once.
 */
package com.evbetor.FlashPet.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class Info2Fragment_ViewBinding implements Unbinder {
    private Info2Fragment target;

    private View tvMaleView;
    private View tvFemaleView;

    /**
     * The fragment supplies source, its inflated root view, so lookups search only that layout.
     */
    public Info2Fragment_ViewBinding(Info2Fragment target, View source) {
        this.target = target;

        View view;
        // Each clickable view is cast to TextView for its field and kept as a plain View in
        // tvMaleView or tvFemaleView, so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_male, "field 'tvMale' and method 'onViewClicked'");
        target.tvMale = Utils.castView(view, R.id.tv_male, "field 'tvMale'", TextView.class);
        tvMaleView = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables, then
        // forwards the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_female, "field 'tvFemale' and method 'onViewClicked'");
        target.tvFemale = Utils.castView(view, R.id.tv_female, "field 'tvFemale'", TextView.class);
        tvFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The weight field and both pickers are required, so a missing id or wrong type throws
        // here while binding.
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
        target.npYear = Utils.findRequiredViewAsType(source, R.id.np_year, "field 'npYear'", NumberPicker.class);
        target.npMonth = Utils.findRequiredViewAsType(source, R.id.np_month, "field 'npMonth'", NumberPicker.class);
    }

    @Override
    public void unbind() {
        Info2Fragment target = this.target;
        // target marks whether bindings are live; calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMale = null;
        target.tvFemale = null;
        target.etWeight = null;
        target.npYear = null;
        target.npMonth = null;

        // Removing the listeners releases their references to the fragment after the fields are
        // nulled.
        tvMaleView.setOnClickListener(null);
        tvMaleView = null;
        tvFemaleView.setOnClickListener(null);
        tvFemaleView = null;

    }
}
