/*
 * Fills CollectionsActivity's four view fields and wires the back arrow's click to onViewClicked;
 * unbind undoes both. The one-argument constructor searches the window's decor view. The back
 * arrow's view is kept in a field so unbind can remove its listener.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;

public class CollectionsActivity_ViewBinding implements Unbinder {
  private CollectionsActivity target;

  /**
   * Back arrow view kept after binding only so unbind can detach its click listener; it is null
   * after unbind.
   */
  private View view7f080131;

  public CollectionsActivity_ViewBinding(CollectionsActivity target) {
    // Searches the whole window's view tree, so the activity's layout must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionsActivity_ViewBinding(final CollectionsActivity target, View source) {
    this.target = target;

    View view;
    // The error text names both the field and the click method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f080131 = view;
    // The debouncing listener drops a near-simultaneous repeat click before doClick, so a quick
    // double tap on the back arrow does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollectionsActivity target = this.target;
    // A second unbind throws instead of clearing again; target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.relativeLayout = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops the anonymous class's reference to the activity held by this
    // view.
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
  }
}
