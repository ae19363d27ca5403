/*
 * Binds VideoPrepareActivity's title, progress bar and back button from a view tree and routes
 * back clicks to onViewClicked; unbind clears those fields and the listener, and a second unbind
 * throws.
 */
package com.evbetor.FlashPet.ui.course.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyProgressBar;

public class VideoPrepareActivity_ViewBinding implements Unbinder {
  private VideoPrepareActivity target;

  private View ivBackView;

  @UiThread
  public VideoPrepareActivity_ViewBinding(VideoPrepareActivity target) {
    // Without an explicit source, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPrepareActivity_ViewBinding(final VideoPrepareActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MyProgressBar.class);
    // The back view is kept in ivBackView so unbind can detach its listener; a missing view throws
    // an error that quotes the given description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops clicks that come in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.progressBar = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
