/*
 * Wires the views of a post detail screen into the activity's fields and routes their clicks back
 * to it. The constructor looks up each view by id in the given root, casts it to the field's type
 * and stores it on the activity. Seven of those views also get a debounced click listener that
 * calls the activity's one onViewClicked handler. This object keeps references to the clickable
 * views so that unbind, called once at teardown, can clear every field and detach every listener.
 */
package com.evbetor.FlashPet.ui.community.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. It stays non-null until unbind, which treats null as the sign
   * that the bindings were already cleared.
   */
  private DynamicDetailActivity target;

  /**
   * Each of these fields holds a clickable view only so that unbind can remove its listener later.
   */
  private View ivBackView;

  private View civHeadView;

  private View tvFollowView;

  private View ivShareView;

  private View tvStartView;

  private View ivCommentView;

  private View ivPraiseView;

  /**
   * Uses the decor view as the root, so the whole window is searched. This only finds views once
   * the activity's content view has been set.
   */
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is absent from source, or the view has another type, the
   * library throws IllegalStateException naming the quoted field. Binding stops there, with the
   * earlier fields already set and the later ones unset.
   */
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'rvPic'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvCommentTotal = Utils.findRequiredViewAsType(source, R.id.tv_comment_total, "field 'tvCommentTotal'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // This id comes from the picture library's R class, not the app's. The layout must therefore
    // contain a view declared with that library's recyclerView id.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tvTitleTop'", TextView.class);
    View view;
    // Clickable views are fetched untyped first, because the raw View is needed both for the cast
    // and for the listener reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled
    // clicking after the first one, so a fast double tap reaches onViewClicked once. All seven
    // listeners call the same method, which has to tell the sources apart by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    civHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name view is bound without a listener, so it is a display field only on this screen.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
    target.ivPraise = Utils.castView(view, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    ivPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the own reference first makes the check above trip on any later call.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected. Code that touches them after
    // unbind will see null.
    target.toolbar = null;
    target.rvPic = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.tvCommentTotal = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.tvTitleTop = null;
    target.ivBack = null;
    target.civHead = null;
    target.tvName = null;
    target.tvFollow = null;
    target.ivShare = null;
    target.tvStart = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.ivPraise = null;
    target.tvPraiseNum = null;
    target.rlBottom = null;

    // Each listener is an inner object that captures target. Removing the listeners stops the
    // views from keeping the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    ivPraiseView.setOnClickListener(null);
    ivPraiseView = null;
  }
}
