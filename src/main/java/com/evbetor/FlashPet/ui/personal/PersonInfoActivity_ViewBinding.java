/*
 * Connects PersonInfoActivity to its layout. Each field is looked up by id in a source view and
 * cast to its declared type, and thirteen views also get a click listener that forwards to
 * onViewClicked. A missing view or a wrong type makes the constructor throw, with a message naming
 * the field. Each clickable view is also kept in a field so that unbind can detach its listener.
 * unbind clears the activity's fields and these references, and may run only once.
 */
package com.evbetor.FlashPet.ui.personal;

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
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.google.android.material.appbar.AppBarLayout;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings have already been
   * cleared.
   */
  private PersonInfoActivity target;

  /**
   * These are kept only so unbind can remove each click listener; the activity's own fields are
   * cleared separately.
   */
  private View ivBackView;
  private View ivShareView;
  private View civHeadView;
  private View cardMessageView;
  private View tvFollowView;
  private View llFollowView;
  private View llFansView;
  private View llPraisedView;
  private View llShopView;
  private View llOrderView;
  private View llBadgeView;
  private View llCollectionView;
  private View llMineView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs, or the lookups fail.
   */
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the activity's field, saved in a
    // field here, then given a listener.
    View view;
    // findRequiredView throws if the id is absent; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until its reset, posted to the main thread,
    // has run, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes on the tapped view, so onViewClicked tells them apart by its id.
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in a single call and are not kept here.
    target.tvNameTop = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'tvNameTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // civHead gets a listener for the avatar preview, while civHeadTop below is bound without one.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CombinationHead.class);
    civHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.civHeadTop = Utils.findRequiredViewAsType(source, R.id.civ_head_top, "field 'civHeadTop'", CombinationHead.class);
    // cardMessage gets a listener even though the activity sets it to GONE on the user's own
    // profile.
    view = Utils.findRequiredView(source, R.id.card_message, "field 'cardMessage' and method 'onViewClicked'");
    target.cardMessage = Utils.castView(view, R.id.card_message, "field 'cardMessage'", CardView.class);
    cardMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This one listener carries every follow tap; the button's look is set by the activity, not
    // here.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onViewClicked'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraisedNum = Utils.findRequiredViewAsType(source, R.id.tv_praised_num, "field 'tvPraisedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_praised, "field 'llPraised' and method 'onViewClicked'");
    target.llPraised = Utils.castView(view, R.id.ll_praised, "field 'llPraised'", LinearLayout.class);
    llPraisedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tabs, pager and app bar are bound without listeners; the activity connects them in
    // initView.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    // ll_shop, ll_order, ll_badge and ll_collection always get listeners; the isMe check happens
    // inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onViewClicked'");
    target.llShop = Utils.castView(view, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    llShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llMine is bound whether or not it is visible; isMe only changes its visibility.
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    // target doubles as the bound flag, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity meets null, and the views are no longer
    // held through them.
    target.ivBack = null;
    target.tvNameTop = null;
    target.ivShare = null;
    target.civHead = null;
    target.tvName = null;
    target.civHeadTop = null;
    target.cardMessage = null;
    target.tvFollow = null;
    target.tvFollowNum = null;
    target.llFollow = null;
    target.tvFansNum = null;
    target.llFans = null;
    target.tvPraisedNum = null;
    target.llPraised = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.tvId = null;
    target.tvDescribe = null;
    target.llShop = null;
    target.llOrder = null;
    target.llBadge = null;
    target.llCollection = null;
    target.llMine = null;

    // Each listener captures the activity, so setting it to null stops the views from keeping the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    cardMessageView.setOnClickListener(null);
    cardMessageView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llPraisedView.setOnClickListener(null);
    llPraisedView = null;
    llShopView.setOnClickListener(null);
    llShopView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llBadgeView.setOnClickListener(null);
    llBadgeView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
  }
}
