/*
 * Connects NewHomeFragment to its inflated layout. The constructor looks up each view by id and
 * assigns it to the matching field, failing if a required view is absent or of the wrong type. It
 * also routes clicks on the search bar, retry button and coin card to onViewClicked. unbind
 * reverses all of this, clearing every field and click listener, and may run only once per
 * instance.
 */
package com.evbetor.FlashPet.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * fragment's fields are cleared.
   */
  private View llSearchView;

  private View tvRetryView;

  private View cardCoinView;

  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MyRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // The debouncing listener ignores a click that follows another too closely, then forwards the
    // click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.card_coin, "field 'cardCoin' and method 'onViewClicked'");
    target.cardCoin = Utils.castView(view, R.id.card_coin, "field 'cardCoin'", CardView.class);
    cardCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewHomeFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any later unbind fail at once instead of
    // clearing the fields twice.
    this.target = null;

    target.toolbar = null;
    target.refreshLayout = null;
    target.banner = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.llTop = null;
    target.tvSearch = null;
    target.llSearch = null;
    target.tvRetry = null;
    target.llNoNetwork = null;
    target.rvSign = null;
    target.cardCoin = null;

    // Removing the listeners drops their references to the fragment, so these views no longer
    // reach it.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    cardCoinView.setOnClickListener(null);
    cardCoinView = null;
  }
}
