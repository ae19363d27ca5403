/*
 * Looks up FansActivity's back button, list, refresh layout and title under a root view, and sends
 * back-button clicks to the no-argument onViewClicked. The one-argument constructor uses the decor
 * view as the root, so the content view must already be set. unbind() nulls those four fields and
 * detaches the back listener, which leaves refreshLayout null for FansActivity's onEnd check. A
 * second unbind() throws.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  private View ivBackView;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(final FansActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view must be a MyRefreshLayout, or the cast check throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvTitle = null;

    // Removes the listener that holds the activity before the reference to the view is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
