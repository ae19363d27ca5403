/*
 * Butter Knife view binding for BannerReleaseActivity: it finds the four views by id and casts
 * them into the activity's fields, and routes clicks on the back and publish views to
 * onViewClicked. unbind reverses all of it.
 */
package com.evbetor.FlashPet.ui.banner;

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

public class BannerReleaseActivity_ViewBinding implements Unbinder {
  private BannerReleaseActivity target;

  private View ivBackView;

  private View tvPublishView;

  @UiThread
  public BannerReleaseActivity_ViewBinding(BannerReleaseActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerReleaseActivity_ViewBinding(final BannerReleaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener ignores a click arriving right after another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list's id comes from the picture library's R class, matching the activity's annotation.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerReleaseActivity target = this.target;
    // Unbinding twice throws; target is cleared first, so the check holds on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvPublish = null;
    target.recyclerView = null;
    target.etContent = null;

    // Listeners are detached so the views stop calling into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
