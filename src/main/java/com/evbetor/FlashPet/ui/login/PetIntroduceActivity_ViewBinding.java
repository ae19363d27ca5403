/*
 * Connects PetIntroduceActivity to its layout. It finds the skip and next views, stores them in
 * the activity's fields and forwards debounced clicks to onViewClicked, and unbind reverses all of
 * that once.
 */
package com.evbetor.FlashPet.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class PetIntroduceActivity_ViewBinding implements Unbinder {
  private PetIntroduceActivity target;

  private View jumpView;
  private View nextView;

  public PetIntroduceActivity_ViewBinding(PetIntroduceActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PetIntroduceActivity_ViewBinding(final PetIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field and method names if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PetIntroduceActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJump = null;
    target.tvNext = null;

    // Removing the listeners releases their references to the activity.
    jumpView.setOnClickListener(null);
    jumpView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
