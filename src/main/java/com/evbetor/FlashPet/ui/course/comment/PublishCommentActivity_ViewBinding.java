/*
 * Connects PublishCommentActivity's annotated fields to views in its layout and routes clicks on
 * the back and publish views to onViewClicked through ButterKnife's debouncing listener. The
 * one-argument constructor searches from the window's decor view. unbind clears every field and
 * listener it set and may run only once.
 */
package com.evbetor.FlashPet.ui.course.comment;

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

public class PublishCommentActivity_ViewBinding implements Unbinder {
  private PublishCommentActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View view7f080131;

  private View view7f0803a0;

  @UiThread
  public PublishCommentActivity_ViewBinding(PublishCommentActivity target) {
    // The decor view is the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCommentActivity_ViewBinding(final PublishCommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method in the message, if the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f080131 = view;
    // The debouncing listener drops a rapid repeat tap, so a quick double tap on publish reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The RecyclerView id comes from the picture selector library's R, matching the activity's
    // @BindView.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    PublishCommentActivity target = this.target;
    // A second unbind fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etComment = null;
    target.recyclerView = null;
    target.tvPublish = null;

    // Clearing the listeners stops the views from holding a reference to the activity after
    // unbinding.
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f0803a0.setOnClickListener(null);
    view7f0803a0 = null;
  }
}
