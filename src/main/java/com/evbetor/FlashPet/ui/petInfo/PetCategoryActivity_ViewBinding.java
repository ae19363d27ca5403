/*
 * Connects PetCategoryActivity to its layout. Each required view is found by id in source, cast
 * and written into the activity's fields. The back button and the two category tabs get click
 * listeners that call onViewClicked. unbind clears those fields and listeners and may run only
 * once.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class PetCategoryActivity_ViewBinding implements Unbinder {
  private PetCategoryActivity target;

  /**
   * Kept so that unbind can detach the listeners from the three clickable views.
   */
  private View ivBackView;

  private View llGouView;

  private View llCatView;

  /**
   * Searches the activity's whole decor view when no other root is given.
   */
  public PetCategoryActivity_ViewBinding(PetCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PetCategoryActivity_ViewBinding(final PetCategoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, instead of
    // returning null. A layout that lacks any of these ids therefore cannot be bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views take no click handler, so each is looked up and cast in a single step.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_gou, "field 'llGou' and method 'onViewClicked'");
    target.llGou = Utils.castView(view, R.id.ll_gou, "field 'llGou'", LinearLayout.class);
    llGouView = view;
    // Both tabs share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cat, "field 'llCat' and method 'onViewClicked'");
    target.llCat = Utils.castView(view, R.id.ll_cat, "field 'llCat'", LinearLayout.class);
    llCatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PetCategoryActivity target = this.target;
    // target doubles as the bound flag: the first call sets it to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.recyclerView = null;
    target.llGou = null;
    target.llCat = null;

    // The listeners are removed so the views no longer call back into the activity after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llGouView.setOnClickListener(null);
    llGouView = null;
    llCatView.setOnClickListener(null);
    llCatView = null;
  }
}
