/*
 * Finds the settings screen's views in a root view, stores them in the activity's fields and
 * routes clicks on the clickable ones to the activity's onViewClicked, passing the clicked view.
 * Each clickable view is also kept in a private field so unbind can remove its listener and drop
 * the reference after clearing the activity's fields. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. Clicks go through
 * DebouncingOnClickListener, which filters out rapid repeat clicks.
 */
package com.evbetor.FlashPet.ui.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

/**
 * Binds SettingActivity's rows; every row except the voice row itself forwards its click to
 * onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind then throws.
   */
  private SettingActivity target;

  /**
   * These View fields exist only so unbind can reach each clickable view again; the voice row has
   * none because it gets no listener.
   */
  private View ivBackView;

  private View llGeneralView;

  private View llMessageView;

  private View tbVoiceView;

  private View llEvaluateView;

  private View llFeedbackView;

  private View llUpdateView;

  private View llInviteView;

  private View llAboutView;

  private View tvExitView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searching from the decor view finds views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing and castView throws if the view is not an
    // ImageView; the text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The clicked view is passed on, and it is the only thing telling the rows apart, since all of
    // them call the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same find, cast, keep and listen steps as the back button, here for a LinearLayout row.
    view = Utils.findRequiredView(source, R.id.ll_general, "field 'llGeneral' and method 'onViewClicked'");
    target.llGeneral = Utils.castView(view, R.id.ll_general, "field 'llGeneral'", LinearLayout.class);
    llGeneralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The voice row is only stored; it gets no listener, so its clicks reach onViewClicked only
    // through the toggle.
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    // A ToggleButton flips its checked state before calling its click listener, so onViewClicked
    // sees the new state.
    view = Utils.findRequiredView(source, R.id.tb_voice, "field 'tbVoice' and method 'onViewClicked'");
    target.tbVoice = Utils.castView(view, R.id.tb_voice, "field 'tbVoice'", ToggleButton.class);
    tbVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate' and method 'onViewClicked'");
    target.llEvaluate = Utils.castView(view, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    llEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row is required: a layout without any one of these ids fails the whole bind.
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'llUpdate' and method 'onViewClicked'");
    target.llUpdate = Utils.castView(view, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "field 'llInvite' and method 'onViewClicked'");
    target.llInvite = Utils.castView(view, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
    llInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; every view found here is cleared again in unbind.
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target before anything else makes a repeated call reach this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity stops holding the views, so they can be freed with the layout.
    target.ivBack = null;
    target.llGeneral = null;
    target.llMessage = null;
    target.llVoice = null;
    target.tbVoice = null;
    target.llEvaluate = null;
    target.llFeedback = null;
    target.llUpdate = null;
    target.llInvite = null;
    target.llAbout = null;
    target.tvExit = null;

    // Each listener holds the activity as target, so removing them keeps the views from keeping
    // the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llGeneralView.setOnClickListener(null);
    llGeneralView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    tbVoiceView.setOnClickListener(null);
    tbVoiceView = null;
    llEvaluateView.setOnClickListener(null);
    llEvaluateView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    llInviteView.setOnClickListener(null);
    llInviteView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    tvExitView.setOnClickListener(null);
    // After this, every held field of this object is null.
    tvExitView = null;
  }
}
