/*
 * Binds four views of MyCourseActivity to its fields and sends clicks on the back image to
 * onViewClicked(). The two-argument constructor does all the lookups. The one-argument form
 * searches the whole window. unbind nulls the fields, detaches the back listener, and throws if it
 * is called a second time.
 */
package com.evbetor.FlashPet.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class MyCourseActivity_ViewBinding implements Unbinder {
  private MyCourseActivity target;

  private View clickIvBack;

  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    // The window's decor view is used as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MyCourseActivity_ViewBinding(MyCourseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    clickIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, since the back image is the only view that calls this handler.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    clickIvBack.setOnClickListener(null);
    clickIvBack = null;
  }
}
