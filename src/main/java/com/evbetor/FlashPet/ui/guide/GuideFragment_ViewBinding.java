/*
 * Binds GuideFragment's five views and wires both skip and start to the same onViewClicked,
 * passing the clicked view so the fragment can tell them apart by id. Each clickable view is kept
 * in its own field so unbind can detach its listener, and unbind also nulls all five view fields
 * on the fragment.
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

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View tvJumpView;

  private View tvStartView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // If no view has this id, an error is thrown that quotes this description, which names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    // Stored before the local variable view is reused for tv_start, so unbind can still reach the
    // skip view.
    tvJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvGuideText = Utils.findRequiredViewAsType(source, R.id.tv_guide_text, "field 'tvGuideText'", TextView.class);
    target.ivGuideSlide = Utils.findRequiredViewAsType(source, R.id.iv_guide_slide, "field 'ivGuideSlide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJump = null;
    target.ivGuide = null;
    target.tvGuideText = null;
    target.ivGuideSlide = null;
    target.tvStart = null;

    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
