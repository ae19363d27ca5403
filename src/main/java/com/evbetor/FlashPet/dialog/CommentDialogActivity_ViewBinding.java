/*
 * Wires CommentDialogActivity's annotated fields to the views in its layout and sends clicks on
 * view_empty, iv_select_pic and tv_publish to onViewClicked. The constructor looks up each
 * required view, stores it on the target and keeps the three clickable views in fields of its own.
 * unbind() later uses those fields to detach the listeners and clear every reference. It runs once
 * per bind; a second unbind throws.
 */
package com.evbetor.FlashPet.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class CommentDialogActivity_ViewBinding implements Unbinder {
  private CommentDialogActivity target;

  /**
   * The three fields hold the views that were given click listeners, so unbind can remove them.
   */
  private View view7f0803ff;

  private View view7f080175;

  private View view7f0803a0;

  @UiThread
  public CommentDialogActivity_ViewBinding(CommentDialogActivity target) {
    // With no root view given, the lookup searches the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDialogActivity_ViewBinding(final CommentDialogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at bind time, with a message naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty' and method 'onViewClicked'");
    target.viewEmpty = view;
    view7f0803ff = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etComment and recyclerView get no listener, so only their references are stored.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_pic, "field 'ivSelectPic' and method 'onViewClicked'");
    target.ivSelectPic = Utils.castView(view, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    view7f080175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    view7f0803a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialogActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.etComment = null;
    target.recyclerView = null;
    target.ivSelectPic = null;
    target.tvPublish = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    view7f0803ff.setOnClickListener(null);
    view7f0803ff = null;
    view7f080175.setOnClickListener(null);
    view7f080175 = null;
    view7f0803a0.setOnClickListener(null);
    view7f0803a0 = null;
  }
}
