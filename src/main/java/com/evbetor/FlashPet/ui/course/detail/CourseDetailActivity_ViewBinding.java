/*
 * Looks up each view that CourseDetailActivity uses by id inside a source view, casts it and
 * stores it on the activity's fields. For seven of them it installs a debounced click listener
 * that passes the clicked view to the activity's onViewClicked. Those seven views are also kept in
 * this object's own fields so that unbind can take their listeners off. unbind nulls every field
 * on the activity and then clears the listeners; it works once, and a second call throws.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds CourseDetailActivity's header, tabs and comment bar; the seven clickable views forward to
 * onViewClicked.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target means the bindings are already
   * cleared.
   */
  private CourseDetailActivity target;

  /**
   * Held only so unbind can remove this view's listener; the six fields below serve the same
   * purpose.
   */
  private View ivCollectView;

  private View ivPlayView;

  private View tvStartView;

  private View llCommentView;

  private View ivBackView;

  private View tvSendView;

  private View ivShareView;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast to the field's type, remembered in its own
    // field, then given its listener.
    View view;
    // findRequired lookups throw when the id is absent from source, naming the field in the
    // message; castView likewise reports a view of the wrong type.
    target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tvTitleTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the main thread has
    // handled the current one, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views call this same method, so onViewClicked must tell them apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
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
    // Views without a click handler are found and cast in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
    target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // This id and those of ivBack, tvSend and ivShare are camelCase, unlike the snake_case ids;
    // each must exist in the layout under exactly that name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // Calling unbind a second time finds target already null and throws, rather than running on
    // fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so this binding no longer holds the activity.
    this.target = null;

    // Each field the constructor set is nulled, so the activity stops referring to its views after
    // unbind.
    target.tvTitleTop = null;
    target.ivCollect = null;
    target.ivPlay = null;
    target.tvStart = null;
    target.toolbar = null;
    target.etComment = null;
    target.llComment = null;
    target.rlBottom = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.appBarLayout = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.ratingBar = null;
    target.ivBack = null;
    target.tvSend = null;
    target.ivShare = null;

    // Listeners are removed through the saved views, since target's fields are already null at
    // this point; each saved view is then dropped.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
