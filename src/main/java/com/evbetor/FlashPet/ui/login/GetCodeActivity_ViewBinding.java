/*
 * Binds GetCodeActivity's code field, four code boxes, phone label, confirm view and re-request
 * view from a root view. It routes clicks on confirm and re-request to onViewClicked, and unbind
 * clears all of it exactly once.
 */
package com.evbetor.FlashPet.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class GetCodeActivity_ViewBinding implements Unbinder {
    private GetCodeActivity target;

    private View tvConfirmView;
    private View tvRegetView;

    public GetCodeActivity_ViewBinding(GetCodeActivity target) {
        // Looks views up from the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public GetCodeActivity_ViewBinding(final GetCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is absent or
        // the view has the wrong type.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvCode1'", TextView.class);
        target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvCode2'", TextView.class);
        target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvCode3'", TextView.class);
        target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvCode4'", TextView.class);
        // Confirm and re-request are looked up once and used three ways: as the typed field, as
        // the saved view for unbind, and as the owner of the click listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // The debouncing listener drops repeated clicks that arrive before it re-enables, so one
        // burst of taps sends at most one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reget, "field 'tvReget' and method 'onViewClicked'");
        target.tvReget = Utils.castView(view, R.id.tv_reget, "field 'tvReget'", TextView.class);
        tvRegetView = view;
        // Re-request gets its own listener instance; both forward to the same onViewClicked, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    }

    @Override
    public void unbind() {
        GetCodeActivity target = this.target;
        // A null target marks bindings already cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.tvCode1 = null;
        target.tvCode2 = null;
        target.tvCode3 = null;
        target.tvCode4 = null;
        target.tvConfirm = null;
        target.tvReget = null;
        target.tvPhoneNum = null;

        // The listeners are removed from the saved views rather than from the activity fields,
        // which were nulled just above.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvRegetView.setOnClickListener(null);
        tvRegetView = null;
    }
}
