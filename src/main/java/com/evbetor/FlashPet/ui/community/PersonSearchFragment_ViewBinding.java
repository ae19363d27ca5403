/*
 * Binds PersonSearchFragment's list and refresh views by id into its fields, and clears them
 * again. The constructor looks up both views under source and fails if either is missing or of the
 * wrong type. unbind nulls the fields and may run only once; a second call finds target null and
 * throws IllegalStateException.
 */
package com.evbetor.FlashPet.ui.community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class PersonSearchFragment_ViewBinding implements Unbinder {
  private PersonSearchFragment target;

  public PersonSearchFragment_ViewBinding(PersonSearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
