package com.evbetor.FlashPet.ui.personal.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

/**
 * Binds the fragment's two views by id. findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
public class QuestionCollectionFragment_ViewBinding implements Unbinder {
  private QuestionCollectionFragment target;

  public QuestionCollectionFragment_ViewBinding(QuestionCollectionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuestionCollectionFragment target = this.target;
    // unbind may run only once. A second call throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
