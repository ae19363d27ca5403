/*
 * Binds GuideFragment1's five views from the fragment's view and wires only the skip button to
 * onViewClicked; unbind nulls all five fields and detaches that listener, and it throws if run
 * twice.
 */
package com.evbetor.FlashPet.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class GuideFragment1_ViewBinding implements Unbinder {
  private GuideFragment1 target;

  private View tvJumpView;

  @UiThread
  public GuideFragment1_ViewBinding(final GuideFragment1 target, View source) {
    this.target = target;

    View view;
    // Skip is looked up as a plain View first so it can both be cast into tvJump and be kept for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    tvJumpView = view;
    // Passes the clicked view on so onViewClicked can switch on its id; rapid repeat clicks are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvGuideText = Utils.findRequiredViewAsType(source, R.id.tv_guide_text, "field 'tvGuideText'", TextView.class);
    target.ivGuideSlide = Utils.findRequiredViewAsType(source, R.id.iv_guide_slide, "field 'ivGuideSlide'", ImageView.class);
    // tvStart is bound without a listener because GuideFragment1 handles only tv_jump.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment1 target = this.target;
    // Guards against a second unbind, when target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJump = null;
    target.ivGuide = null;
    target.tvGuideText = null;
    target.ivGuideSlide = null;
    target.tvStart = null;

    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
  }
}
