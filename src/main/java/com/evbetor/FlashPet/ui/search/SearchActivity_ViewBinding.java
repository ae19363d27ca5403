/*
 * Wires SearchActivity's views by id under a root view, assigning six fields. tv_cancel,
 * tv_clear_his and iv_clear get debounced click listeners, and all three call onViewClicked, which
 * tells them apart by view id. The clickable views are kept in their own fields so unbind can
 * remove their listeners after nulling the activity's fields.
 */
package com.evbetor.FlashPet.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View tvCancelView;
  private View tvClearHisView;
  private View ivClearView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession before passing
    // the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_his, "field 'tvClearHis' and method 'onViewClicked'");
    target.tvClearHis = Utils.castView(view, R.id.tv_clear_his, "field 'tvClearHis'", TextView.class);
    tvClearHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.tvClearHis = null;
    target.rvHistory = null;
    target.rvHot = null;
    target.ivClear = null;

    // Clearing the listeners drops the references to the activity that the anonymous listeners
    // hold through target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvClearHisView.setOnClickListener(null);
    tvClearHisView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
