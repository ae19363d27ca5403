/*
 * Fills DynamicCollectionFragment's recyclerView and refreshLayout fields from views under the
 * given root, and nulls them again in unbind.
 */
package com.evbetor.FlashPet.ui.personal.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class DynamicCollectionFragment_ViewBinding implements Unbinder {
  private DynamicCollectionFragment target;

  public DynamicCollectionFragment_ViewBinding(DynamicCollectionFragment target, View source) {
    this.target = target;

    // Throws if either id is missing under source or the view has another type; the quoted text
    // names the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DynamicCollectionFragment target = this.target;
    // A second unbind throws; target is nulled before the fields so the binding stops referring to
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
