/*
 * Binds the fragment's recyclerView and refreshLayout fields by finding them under the given root
 * view, failing if either view is missing; unbind clears both fields and the stored target.
 */
package com.evbetor.FlashPet.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class SearchActivityFragment_ViewBinding implements Unbinder {
  private SearchActivityFragment target;

  public SearchActivityFragment_ViewBinding(SearchActivityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131231339, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivityFragment target = this.target;
    // A second unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
