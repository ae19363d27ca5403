/*
 * Connects the fragment's bound fields to views in its layout and sends taps on the retry text to
 * onViewClicked. The constructor looks up each required view under source and stores it in the
 * fragment; unbind reverses this by clearing the fields and the click listener, and may run only
 * once.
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

public class CommunityFollowFragment_ViewBinding implements Unbinder {
  private CommunityFollowFragment target;

  private View tvRetryView;

  @UiThread
  public CommunityFollowFragment_ViewBinding(final CommunityFollowFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the field name in the message when the view is absent or of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled.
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
    CommunityFollowFragment target = this.target;
    // target is nulled before cleanup, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvRetry = null;
    target.llNoNetwork = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
  }
}
