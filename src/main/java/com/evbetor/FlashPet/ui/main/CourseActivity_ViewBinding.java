/*
 * Connects CourseActivity's view fields and click handling to its layout, and later releases them.
 * The constructor finds each required view by id and casts it to the field's type. For the back
 * button, the search bar and the retry text it also installs a debouncing click listener that
 * forwards to onViewClicked, and it keeps those three views in fields so unbind can detach the
 * listeners. unbind nulls the activity's fields and these references, and a second call throws
 * IllegalStateException.
 */
package com.evbetor.FlashPet.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;

public class CourseActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared, which unbind checks
   * before doing anything.
   */
  private CourseActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two view fields serve the
   * same purpose for their views.
   */
  private View view2131231025;

  private View view2131231606;

  private View view2131231854;

  public CourseActivity_ViewBinding(CourseActivity target) {
    // Searches from the window's decor view, so every view in the activity's content is reachable
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the error raised when the id is missing from the layout or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131231025 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so rapid double taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view2131231606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNetwork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view2131231854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseActivity target = this.target;
    // Guards against a second unbind; everything below assumes the fields still hold live
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSearch = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llSearch = null;
    target.llNetwork = null;
    target.tvRetry = null;

    // Clearing the listeners drops the anonymous listener objects, which capture target, so the
    // views no longer reference the activity.
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131231606.setOnClickListener(null);
    view2131231606 = null;
    view2131231854.setOnClickListener(null);
    view2131231854 = null;
  }
}
