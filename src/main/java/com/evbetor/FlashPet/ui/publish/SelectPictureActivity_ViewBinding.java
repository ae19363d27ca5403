/*
 * Finds the activity's tab bar and content frame in a root view and stores them in the activity's
 * fields; unbind clears them again. The one-argument constructor searches the window's decor view,
 * so the content view must already be set.
 */
package com.evbetor.FlashPet.ui.publish;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;

/**
 * Binds SelectPictureActivity's tab bar and the frame that holds the album, photo and video pages.
 */
public class SelectPictureActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is caught.
   */
  private SelectPictureActivity target;

  public SelectPictureActivity_ViewBinding(SelectPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPictureActivity_ViewBinding(final SelectPictureActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is another type; the text names the field in
    // that message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SelectPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.frameLayout = null;
  }
}
