/*
 * Connects FoodAllActivity's views for ButterKnife. The constructor looks up each view by id under
 * a root view, casts it, stores it in the activity's field and attaches click forwarding to three
 * of them. unbind reverses this and may run only once per binding, since it clears target first
 * and throws when target is already null.
 */
package com.evbetor.FlashPet.ui.baike;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;

public class FoodAllActivity_ViewBinding implements Unbinder {
  private FoodAllActivity target;

  /**
   * The three clickable views are held here so that unbind can still remove their listeners after
   * the activity's own fields are nulled.
   */
  private View view7f090084;

  private View view7f090099;

  private View view7f090089;

  @UiThread
  public FoodAllActivity_ViewBinding(FoodAllActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, so the activity's
    // layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodAllActivity_ViewBinding(final FoodAllActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the root, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090084 = view;
    // The debouncing listener filters rapid repeated clicks and passes the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAnimal = Utils.findRequiredViewAsType(source, R.id.iv_animal, "field 'ivAnimal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view7f090089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FoodAllActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAnimal = null;
    target.llSort = null;
    target.ivClear = null;
    target.etSearch = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listeners drops their reference to the activity, which they hold through the
    // final target parameter.
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f090089.setOnClickListener(null);
    view7f090089 = null;
  }
}
