/*
 * Connects MineDynamicFragment's grid and refresh layout to views found by id in a given root. The
 * grid's id comes from the picture library's R, and the refresh layout's id from the app's R.
 * unbind clears both fields, and a second call throws because the target is already null.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class MineDynamicFragment_ViewBinding implements Unbinder {
  private MineDynamicFragment target;

  public MineDynamicFragment_ViewBinding(MineDynamicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
