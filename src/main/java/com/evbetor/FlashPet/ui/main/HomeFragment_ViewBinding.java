/*
 * Finds HomeFragment's bound views in the given root by id and assigns them to its fields, failing
 * if an id is missing or the view has the wrong type. unbind clears those fields. No click
 * listeners are set here; HomeFragment registers its own in initView.
 */
package com.evbetor.FlashPet.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup's description string appears in the error raised when that view cannot be found
    // or cast.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rvCenter = Utils.findRequiredViewAsType(source, R.id.recyclerView_center, "field 'rvCenter'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    target.llNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNetwork'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.llSearch = null;
    target.llTop = null;
    target.rvCenter = null;
    target.refreshLayout = null;
    target.llNetwork = null;
    target.tvRetry = null;
  }
}
