/*
 * Binds the activity's views and sends taps on the back and clear-history texts to one
 * onViewClicked handler, which tells them apart by view id. The one-argument constructor uses the
 * window's decor view as the root; the two-argument constructor looks up every required view under
 * source and throws if one is missing or of the wrong type. unbind clears the fields and both
 * listeners, and may be called only once.
 */
package com.evbetor.FlashPet.ui.community;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class DynamicSearchActivity_ViewBinding implements Unbinder {
  private DynamicSearchActivity target;

  private View tvBackView;

  private View tvClearHisView;

  @UiThread
  public DynamicSearchActivity_ViewBinding(DynamicSearchActivity target) {
    // The decor view spans the whole window, so any id in the activity's content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSearchActivity_ViewBinding(final DynamicSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Both listeners pass the clicked view on, so the shared handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_his, "field 'tvClearHis' and method 'onViewClicked'");
    target.tvClearHis = Utils.castView(view, R.id.tv_clear_his, "field 'tvClearHis'", TextView.class);
    tvClearHisView = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSearchActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.etSearch = null;
    target.scrollView = null;
    target.tvClearHis = null;
    target.rvHistory = null;
    target.rvHot = null;

    // Removing both listeners stops the views from keeping a reference to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvClearHisView.setOnClickListener(null);
    tvClearHisView = null;
  }
}
