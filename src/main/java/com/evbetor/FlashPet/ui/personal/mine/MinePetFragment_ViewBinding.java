/*
 * Assigns the fragment's list and refresh views from the inflated layout and nulls them again on
 * unbind; unbind works once for each binding.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class MinePetFragment_ViewBinding implements Unbinder {
  private MinePetFragment target;

  public MinePetFragment_ViewBinding(MinePetFragment target, View source) {
    this.target = target;

    // The lookup fails if the view is absent or of another type, and the description string names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MinePetFragment target = this.target;
    // Because target is nulled below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
