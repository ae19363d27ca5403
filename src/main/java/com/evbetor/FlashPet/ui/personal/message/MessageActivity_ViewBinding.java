/*
 * Looks up MessageActivity's views under a root view, stores them in the activity's fields, and
 * sends clicks on six of them to target.onViewClicked(View). Because the clicked view is passed
 * along, that one handler has to branch on its id. Each clickable view is also kept in a private
 * field here, so unbind() can detach its listener after clearing the activity's fields. unbind()
 * may run only once; a second call throws.
 */
package com.evbetor.FlashPet.ui.personal.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null here means the bindings were already cleared.
   */
  private MessageActivity target;

  /**
   * This and the other View fields keep only the views that got click listeners, so unbind() can
   * reach them after the activity's fields are nulled.
   */
  private View ivBackView;

  private View ivClearView;

  private View rlCommentView;

  private View rlPraiseView;

  private View rlFansView;

  private View rlNotificationView;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each listener forwards the clicked view to the same onViewClicked, for example a tap on
    // rl_praise arrives with that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step, and no local reference is
    // kept because there is no listener to remove.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.ivRed1 = Utils.findRequiredViewAsType(source, R.id.iv_red1, "field 'ivRed1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.ivRed2 = Utils.findRequiredViewAsType(source, R.id.iv_red2, "field 'ivRed2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_praise, "field 'rlPraise' and method 'onViewClicked'");
    target.rlPraise = Utils.castView(view, R.id.rl_praise, "field 'rlPraise'", RelativeLayout.class);
    rlPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.ivRed3 = Utils.findRequiredViewAsType(source, R.id.iv_red3, "field 'ivRed3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onViewClicked'");
    target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
    rlFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.ivRed4 = Utils.findRequiredViewAsType(source, R.id.iv_red4, "field 'ivRed4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rlNotification' and method 'onViewClicked'");
    target.rlNotification = Utils.castView(view, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
    rlNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last lookup; any missing id above aborts binding before this point.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Guards the single-use rule: the first call nulls this.target, so a repeat call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivClear = null;
    target.iv1 = null;
    target.ivRed1 = null;
    target.rlComment = null;
    target.iv2 = null;
    target.ivRed2 = null;
    target.rlPraise = null;
    target.iv3 = null;
    target.ivRed3 = null;
    target.rlFans = null;
    target.iv4 = null;
    target.ivRed4 = null;
    target.rlNotification = null;
    target.recyclerView = null;

    // Listeners are removed so these views no longer hold anonymous objects that reference the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlPraiseView.setOnClickListener(null);
    rlPraiseView = null;
    rlFansView.setOnClickListener(null);
    rlFansView = null;
    rlNotificationView.setOnClickListener(null);
    rlNotificationView = null;
  }
}
