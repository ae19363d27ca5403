/*
 * Connects BaiKeFragment's annotated view fields to views in the given root, and sends clicks on
 * ll_sort, iv_clear, iv_pic and tv_retry to its onViewClicked. The four clickable views are also
 * kept in this object's own fields. This lets unbind detach their listeners after it has cleared
 * the fragment's fields.
 */
package com.evbetor.FlashPet.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class BaiKeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private BaiKeFragment target;

  private View view2131231194;

  private View view2131231031;

  private View view2131231070;

  private View view2131231660;

  public BaiKeFragment_ViewBinding(final BaiKeFragment target, View source) {
    this.target = target;

    // A temporary reused for each view that is both a field and a click target.
    View view;
    // Fails at bind time if the layout lacks this id or the view has another type.
    target.ivAnimal = Utils.findRequiredViewAsType(source, R.id.iv_animal, "field 'ivAnimal'", ImageView.class);
    target.tvAnimal = Utils.findRequiredViewAsType(source, R.id.tv_animal, "field 'tvAnimal'", TextView.class);
    // ll_sort is looked up once, cast for the field, kept in view2131231194 for unbind, and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view2131231194 = view;
    // The debouncing listener ignores a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    view2131231070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.llNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNetwork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view2131231660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaiKeFragment target = this.target;
    // A second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnimal = null;
    target.tvAnimal = null;
    target.llSort = null;
    target.etSearch = null;
    target.ivClear = null;
    target.ivPic = null;
    target.llSearch = null;
    target.llNetwork = null;
    target.tvRetry = null;
    target.recyclerView = null;

    // These views come from this object's own fields rather than the fragment's, so their
    // listeners can still be removed after the fragment's fields were set to null above.
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231070.setOnClickListener(null);
    view2131231070 = null;
    view2131231660.setOnClickListener(null);
    view2131231660 = null;
  }
}
