/*
 * Binds the views of PublishQuestionActivity with ButterKnife. It finds each view by id, casts it
 * and stores it in the activity's fields. Clicks on the back, type and publish views go to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners, and it may
 * run only once.
 */
package com.evbetor.FlashPet.ui.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class PublishQuestionActivity_ViewBinding implements Unbinder {
  private PublishQuestionActivity target;

  /**
   * Keeps the clickable views so unbind can detach their listeners.
   */
  private View view2131231523;

  private View view2131231199;

  private View view2131231648;

  public PublishQuestionActivity_ViewBinding(PublishQuestionActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PublishQuestionActivity_ViewBinding(final PublishQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131231523 = view;
    // DebouncingOnClickListener passes on a click only if it follows no other click too closely,
    // which stops a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    view2131231648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishQuestionActivity target = this.target;
    // A second call fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvType = null;
    target.llType = null;
    target.etTitle = null;
    target.etContent = null;
    target.recyclerView = null;
    target.tvPublish = null;

    // Removing the listeners drops their references to the activity.
    view2131231523.setOnClickListener(null);
    view2131231523 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
    view2131231648.setOnClickListener(null);
    view2131231648 = null;
  }
}
