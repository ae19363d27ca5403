/*
 * Connects NewMineFragment's fields to the views of its inflated layout and routes taps on the
 * clickable ones to target.onViewClicked. The constructor finds each view by id in source, casts
 * it to the field's type and stores it in target. Clickable views are also kept in this class's
 * own View fields, because unbind needs them to remove the listeners after target's fields have
 * already been nulled. unbind clears target's fields, detaches every stored listener and can run
 * only once.
 */
package com.evbetor.FlashPet.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds NewMineFragment's profile card, counters, invite and VIP cards and entries; the clickable
 * ones forward to onViewClicked.
 */
public class NewMineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees the null and throws.
   */
  private NewMineFragment target;

  /**
   * Each of these View fields keeps one clickable view so unbind can detach its listener;
   * tvGiftView has no matching field on the target.
   */
  private View civHeadView;

  private View llHeadView;

  private View llFollowView;

  private View llFansView;

  private View llPraisedView;

  private View llCollectionView;

  private View llHistoryView;

  private View llBadgeView;

  private View tvInvitingView;

  private View cardInvitedView;

  private View ivMessageView;

  private View ivSettingView;

  private View cardVipView;

  private View llSignView;

  private View llOrderView;

  private View llShopView;

  private View tvGiftView;

  /**
   * Must run after the layout has been inflated into source: a missing id makes findRequiredView
   * throw, and a view of another class makes castView throw, with the quoted field and method
   * names in the message.
   */
  public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing civ_head is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CombinationHead.class);
    civHeadView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same method with itself as p0, so any per-view behaviour
        // in onViewClicked has to come from p0's id.
        target.onViewClicked(p0);
      }
    });
    // llHead gets the same kind of listener as civHead, so a tap on the head image and a tap on
    // its row both reach onViewClicked, each with its own view.
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views such as the id text are found and cast in one step and get neither a
    // listener nor a stored reference.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onViewClicked'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is set on the follow count; taps are bound on llFollow instead.
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_praised, "field 'llPraised' and method 'onViewClicked'");
    target.llPraised = Utils.castView(view, R.id.ll_praised, "field 'llPraised'", LinearLayout.class);
    llPraisedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraisedNum = Utils.findRequiredViewAsType(source, R.id.tv_praised_num, "field 'tvPraisedNum'", TextView.class);
    // The collection, history and badge rows have no count field here and are bound for their row
    // field and click only.
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'llHistory' and method 'onViewClicked'");
    target.llHistory = Utils.castView(view, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    llHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_badge, "field 'llBadge' and method 'onViewClicked'");
    target.llBadge = Utils.castView(view, R.id.ll_badge, "field 'llBadge'", LinearLayout.class);
    llBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The invited head is display only, while tvInviting below takes clicks.
    target.civInvitedHead = Utils.findRequiredViewAsType(source, R.id.civ_invited_head, "field 'civInvitedHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_inviting, "field 'tvInviting' and method 'onViewClicked'");
    target.tvInviting = Utils.castView(view, R.id.tv_inviting, "field 'tvInviting'", TextView.class);
    tvInvitingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInvitedNum = Utils.findRequiredViewAsType(source, R.id.tv_invited_num, "field 'tvInvitedNum'", TextView.class);
    target.tvInvitingNum = Utils.findRequiredViewAsType(source, R.id.tv_inviting_num, "field 'tvInvitingNum'", TextView.class);
    // cardInvited is bound as a CardView, so card_invited must be that class or a subclass in the
    // layout.
    view = Utils.findRequiredView(source, R.id.card_invited, "field 'cardInvited' and method 'onViewClicked'");
    target.cardInvited = Utils.castView(view, R.id.card_invited, "field 'cardInvited'", CardView.class);
    cardInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only assigned here; this class sets up neither the tabs nor the pager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivRed takes no clicks; taps on the message icon go through ivMessage.
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The app bar and the name and description views that follow are display only.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvNameTop = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'tvNameTop'", TextView.class);
    target.viewInvited = Utils.findRequiredViewAsType(source, R.id.view_invited, "field 'viewInvited'", View.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.llInvited = Utils.findRequiredViewAsType(source, R.id.ll_invited, "field 'llInvited'", LinearLayout.class);
    target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    // cardVip takes clicks while tvOpenVip above it is only a display field.
    view = Utils.findRequiredView(source, R.id.card_vip, "field 'cardVip' and method 'onViewClicked'");
    target.cardVip = Utils.castView(view, R.id.card_vip, "field 'cardVip'", CardView.class);
    cardVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    llSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSign is display only; taps on the sign entry are bound on llSign.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onViewClicked'");
    target.llShop = Utils.castView(view, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    llShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_gift is bound only for its click: the target gets no field for it, so the description
    // names just the method, and the view is held only in tvGiftView.
    view = Utils.findRequiredView(source, R.id.tv_gift, "method 'onViewClicked'");
    tvGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewMineFragment target = this.target;
    // A second unbind, or one on a binding already cleared, throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.target = null;

    // Nulling the target's view fields keeps the old views from being reachable through the
    // fragment; code in the fragment that runs after unbind must not touch these fields.
    target.civHead = null;
    target.llHead = null;
    target.tvId = null;
    target.llFollow = null;
    target.tvFollowNum = null;
    target.llFans = null;
    target.tvFansNum = null;
    target.llPraised = null;
    target.tvPraisedNum = null;
    target.llCollection = null;
    target.llHistory = null;
    target.llBadge = null;
    target.civInvitedHead = null;
    target.tvInviting = null;
    target.tvInvitedNum = null;
    target.tvInvitingNum = null;
    target.cardInvited = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivMessage = null;
    target.ivRed = null;
    target.ivSetting = null;
    target.appBarLayout = null;
    target.tvNameTop = null;
    target.viewInvited = null;
    target.tvDescribe = null;
    target.llInvited = null;
    target.tvOpenVip = null;
    target.cardVip = null;
    target.llSign = null;
    target.tvSign = null;
    target.tvName = null;
    target.llOrder = null;
    target.llShop = null;

    // Listeners are removed through this class's own references because target's fields are
    // already null; each anonymous listener holds target, so leaving it set would keep the
    // fragment reachable from the view.
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llPraisedView.setOnClickListener(null);
    llPraisedView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
    llHistoryView.setOnClickListener(null);
    llHistoryView = null;
    llBadgeView.setOnClickListener(null);
    llBadgeView = null;
    tvInvitingView.setOnClickListener(null);
    tvInvitingView = null;
    cardInvitedView.setOnClickListener(null);
    cardInvitedView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    cardVipView.setOnClickListener(null);
    cardVipView = null;
    llSignView.setOnClickListener(null);
    llSignView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llShopView.setOnClickListener(null);
    llShopView = null;
    // tvGift is released here even though the target has no field for it.
    tvGiftView.setOnClickListener(null);
    tvGiftView = null;
  }
}
