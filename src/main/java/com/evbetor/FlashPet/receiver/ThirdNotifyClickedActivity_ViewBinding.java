package com.evbetor.FlashPet.receiver;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

/**
 * Wires the fields and click handler of ThirdNotifyClickedActivity to views by id.
 * findRequiredView throws when an id is absent from the layout, and the message names the field.
 */
public class ThirdNotifyClickedActivity_ViewBinding implements Unbinder {
    private ThirdNotifyClickedActivity target;

    private View view2131231025;
    private View view2131231031;
    private View view2131231348;
    private View view2131231355;
    private View view2131231353;
    private View view2131231350;

    public ThirdNotifyClickedActivity_ViewBinding(ThirdNotifyClickedActivity target) {
        // Uses the decor view as the root, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ThirdNotifyClickedActivity_ViewBinding(final ThirdNotifyClickedActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The view is kept so unbind can detach its listener.
        view2131231025 = view;
        // All six clickable views call onViewClicked, which switches on the view id. The
        // debouncing listener drops rapid repeat clicks across the bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        view2131231031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRed1 = Utils.findRequiredViewAsType(source, R.id.iv_red1, "field 'ivRed1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
        target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
        view2131231348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRed2 = Utils.findRequiredViewAsType(source, R.id.iv_red2, "field 'ivRed2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_praise, "field 'rlPraise' and method 'onViewClicked'");
        target.rlPraise = Utils.castView(view, R.id.rl_praise, "field 'rlPraise'", RelativeLayout.class);
        view2131231355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRed3 = Utils.findRequiredViewAsType(source, R.id.iv_red3, "field 'ivRed3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onViewClicked'");
        target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
        view2131231353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        target.ivRed4 = Utils.findRequiredViewAsType(source, R.id.iv_red4, "field 'ivRed4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rlNotification' and method 'onViewClicked'");
        target.rlNotification = Utils.castView(view, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
        view2131231350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThirdNotifyClickedActivity target = this.target;
        // Unbinding is allowed only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared so the activity no longer holds views after unbinding.
        target.ivBack = null;
        target.ivClear = null;
        target.ivRed1 = null;
        target.rlComment = null;
        target.ivRed2 = null;
        target.rlPraise = null;
        target.ivRed3 = null;
        target.rlFans = null;
        target.iv4 = null;
        target.ivRed4 = null;
        target.rlNotification = null;
        target.recyclerView = null;

        // Listeners are removed from the stored views so that the views no longer reference the
        // target.
        view2131231025.setOnClickListener(null);
        view2131231025 = null;
        view2131231031.setOnClickListener(null);
        view2131231031 = null;
        view2131231348.setOnClickListener(null);
        view2131231348 = null;
        view2131231355.setOnClickListener(null);
        view2131231355 = null;
        view2131231353.setOnClickListener(null);
        view2131231353 = null;
        view2131231350.setOnClickListener(null);
        view2131231350 = null;
    }
}
