package com.evbetor.FlashPet.ui.personal.message;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

/**
 * Binds the views and the back-button click for FansMessageActivity.
 */
public class FansMessageActivity_ViewBinding implements Unbinder {
  private FansMessageActivity target;

  /**
   * Holds the back button so that unbind can detach its listener.
   */
  private View view2131231025;

  public FansMessageActivity_ViewBinding(FansMessageActivity target) {
    // With no root given, views are looked up from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FansMessageActivity_ViewBinding(final FansMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131231025 = view;
    // Debounced so that rapid repeat taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FansMessageActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removes the listener so that the view no longer references the activity through the
    // anonymous class.
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
  }
}
