/*
 * Connects PartyDetailActivity's fields to the views in its layout and routes clicks on five of
 * them to onViewClicked. The constructor looks up each view by id; it fails if a view is missing
 * or has the wrong type. It keeps the clickable views so unbind can detach their listeners later.
 * unbind clears the activity's fields and those listeners, and may be called only once.
 */
package com.evbetor.FlashPet.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class PartyDetailActivity_ViewBinding implements Unbinder {
  private PartyDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from each of these views.
   */
  private View ivCollectView;
  private View tvJoinView;
  private View ivBackView;
  private View ivShareView;
  private View tvCommentView;

  /**
   * Searches the activity's whole window, so the views must already be in its content when this
   * runs.
   */
  public PartyDetailActivity_ViewBinding(PartyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PartyDetailActivity_ViewBinding(final PartyDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    // The listener is debouncing, so rapid repeat taps are dropped before reaching onViewClicked.
    // All five views share that one handler, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title and list views get no listener, so they are looked up and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartyDetailActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCollect = null;
    target.tvJoin = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.recyclerView = null;
    target.tvComment = null;

    // Clearing the listeners releases the anonymous listeners, each of which holds the activity.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
