/*
 * Binds the views of a post details screen, including an inline comment box with a send button,
 * into the activity's fields, and forwards clicks to its onViewClicked handler. The constructor
 * resolves each id in the given root, casts it to the field's type and stores it. Eleven of the
 * views also get a debounced click listener, and this object holds those views for later cleanup.
 * unbind, which may run only once, nulls every activity field and then detaches each listener.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.image.CombinationHead;
import com.luck.picture.lib.R;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already gone.
   */
  private DynamicDetailsActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View civHeadView;

  private View tvNameView;

  private View tvFollowView;

  private View ivShareView;

  private View ivMoreView;

  private View tvStartView;

  private View ivCommentView;

  private View ivPraiseView;

  private View ivCollectView;

  private View tvSendView;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view has
   * been set.
   */
  public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing from source, or a view has the wrong type, the lookup throws
   * IllegalStateException with the quoted field description. The fields before it stay set and the
   * rest stay unset.
   */
  public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
    this.target = target;

    // The imported R here belongs to the picture library, so this unqualified recyclerView id is
    // that library's. Every other id below is spelled with the app's fully qualified R class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated clicks that arrive before the main thread re-enables clicking are dropped. The
    // listener passes the tapped view to onViewClicked, which must branch on that view's id,
    // because all eleven listeners share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    // On this screen the head is a CombinationHead. The layout's civ_head view must be of that
    // type, or castView throws.
    target.civHead = Utils.castView(view, com.evbetor.FlashPet.R.id.civ_head, "field 'civHead'", CombinationHead.class);
    civHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here the name view also reports taps to onViewClicked, alongside the head.
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_comment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Count views like this one are display-only and get no listener.
    target.tvCommentNum = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
    target.ivPraise = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    ivPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, com.evbetor.FlashPet.R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCollectNum = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // The comment input is bound without a listener. Only the send view below it reports clicks.
    target.etComment = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, com.evbetor.FlashPet.R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, com.evbetor.FlashPet.R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llComment = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    // The last lookup, so a missing id anywhere above leaves this field unset.
    target.tvCommentTop = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.tv_comment_top, "field 'tvCommentTop'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared before the listeners. This order works because the clickable
    // views are still reachable through this object's own references.
    target.recyclerView = null;
    target.ivBack = null;
    target.civHead = null;
    target.tvName = null;
    target.tvFollow = null;
    target.ivShare = null;
    target.ivMore = null;
    target.tvStart = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.ivPraise = null;
    target.tvPraiseNum = null;
    target.ivCollect = null;
    target.tvCollectNum = null;
    target.rlBottom = null;
    target.etComment = null;
    target.tvSend = null;
    target.llComment = null;
    target.tvCommentTop = null;

    // The inner listeners capture target, so leaving them attached would keep the activity
    // reachable from its views. Each view reference is nulled right after its listener is removed.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    ivPraiseView.setOnClickListener(null);
    ivPraiseView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
