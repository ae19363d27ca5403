/*
 * Connects MyBadgesActivity's four view fields to its layout and wires the back view's click to
 * onViewClicked. Each view is looked up by id under source and cast to its field type. Only the
 * back view gets a listener, a debouncing one, and that view is kept so unbind can remove the
 * listener. unbind nulls the fields and the listener, and throws if it is called a second time.
 */
package com.evbetor.FlashPet.ui.personal;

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

public class MyBadgesActivity_ViewBinding implements Unbinder {
  private MyBadgesActivity target;

  private View viewIvBack;

  /**
   * The decor view is the search root, so the activity's content view must be set first.
   */
  @UiThread
  public MyBadgesActivity_ViewBinding(MyBadgesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBadgesActivity_ViewBinding(final MyBadgesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout is cast to MyRefreshLayout, so the layout must use that class for this id
    // or binding fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBadgesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Only the back view was given a listener, so it is the only one cleared.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
