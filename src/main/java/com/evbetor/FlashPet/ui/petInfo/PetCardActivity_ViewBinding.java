/*
 * Connects PetCardActivity to its layout. Each required view is looked up by id, cast and stored
 * in the activity's fields, and clicks on the back and new views are routed to onViewClicked.
 * unbind reverses this and may be called only once per binding.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyRefreshLayout;

public class PetCardActivity_ViewBinding implements Unbinder {
  private PetCardActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View ivBackView;

  private View tvNewView;

  /**
   * With only an activity given, the whole window's decor view is searched for the ids.
   */
  public PetCardActivity_ViewBinding(PetCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PetCardActivity_ViewBinding(final PetCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from source, rather than
    // returning null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onViewClicked'");
    target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
    tvNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PetCardActivity target = this.target;
    // target doubles as the bound flag: the first call sets it to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNew = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNewView.setOnClickListener(null);
    tvNewView = null;
  }
}
