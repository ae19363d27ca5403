/*
 * Butter Knife view binding for CommunityAllFragment: it finds the list, refresh layout, retry
 * text and no-network layout under the given root and routes retry clicks to onViewClicked. unbind
 * clears them again.
 */
package com.evbetor.FlashPet.ui.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class CommunityAllFragment_ViewBinding implements Unbinder {
  private CommunityAllFragment target;

  private View tvRetryView;

  @UiThread
  public CommunityAllFragment_ViewBinding(final CommunityAllFragment target, View source) {
    this.target = target;

    View view;
    // The imported R comes from the picture library package, so the list id is taken from it and
    // every app id is written with its full package.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // Clicks pass through Butter Knife's debouncing listener, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llNoNetwork = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAllFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvRetry = null;
    target.llNoNetwork = null;

    // The retry listener is removed so the view no longer calls back into the fragment.
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
  }
}
