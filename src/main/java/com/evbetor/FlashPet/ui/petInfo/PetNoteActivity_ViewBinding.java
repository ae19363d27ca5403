/*
 * Wires PetNoteActivity's layout views into the activity's fields and routes clicks on seven of
 * them to the one onViewClicked handler, which receives the clicked view to tell them apart.
 * Construction must come after the activity's content view is set, since each view is looked up by
 * id and a missing one fails the lookup. unbind reverses the work: the activity fields are nulled,
 * then the click listeners are removed, and a second call throws.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

/**
 * Binds PetNoteActivity's views; the seven clickable ones forward to onViewClicked.
 */
public class PetNoteActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where null marks the bindings as already released.
   */
  private PetNoteActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners; views without a
   * listener need no handle.
   */
  private View tvBackView;

  private View tvTimeDetailView;

  private View tvVaccineView;

  private View tvZhenView;

  private View tvQuchongView;

  private View tvDeleteView;

  private View tvSaveView;

  /**
   * Searches from the window's decor view, so an id anywhere in the activity's layout is found.
   */
  public PetNoteActivity_ViewBinding(PetNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PetNoteActivity_ViewBinding(final PetNoteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup names its field and method in the message, so a missing id shows which
    // binding failed; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners pass the clicked view on, so onViewClicked must tell them apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound by type, with no listener and no handle kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_detail, "field 'tvTimeDetail' and method 'onViewClicked'");
    target.tvTimeDetail = Utils.castView(view, R.id.tv_time_detail, "field 'tvTimeDetail'", TextView.class);
    tvTimeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVaccine = Utils.findRequiredViewAsType(source, R.id.ll_vaccine, "field 'llVaccine'", LinearLayout.class);
    target.llQuchong = Utils.findRequiredViewAsType(source, R.id.ll_quchong, "field 'llQuchong'", LinearLayout.class);
    target.llWeight = Utils.findRequiredViewAsType(source, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_vaccine, "field 'tvVaccine' and method 'onViewClicked'");
    target.tvVaccine = Utils.castView(view, R.id.tv_vaccine, "field 'tvVaccine'", TextView.class);
    tvVaccineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhen, "field 'tvZhen' and method 'onViewClicked'");
    target.tvZhen = Utils.castView(view, R.id.tv_zhen, "field 'tvZhen'", TextView.class);
    tvZhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quchong, "field 'tvQuchong' and method 'onViewClicked'");
    target.tvQuchong = Utils.castView(view, R.id.tv_quchong, "field 'tvQuchong'", TextView.class);
    tvQuchongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click handler.
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The notice row, its toggle and its label are bound without listeners.
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.tbNotice = Utils.findRequiredViewAsType(source, R.id.tb_notice, "field 'tbNotice'", ToggleButton.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    PetNoteActivity target = this.target;
    // Guards against a second unbind, when target and the handles are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard trips on any later call.
    this.target = null;

    // Drops the activity's references to its views; the activity must not touch these fields after
    // unbind.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvTimeDetail = null;
    target.llVaccine = null;
    target.llQuchong = null;
    target.llWeight = null;
    target.tvVaccine = null;
    target.tvZhen = null;
    target.tvQuchong = null;
    target.etWeight = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.llNotice = null;
    target.tbNotice = null;
    target.tvNotice = null;

    // Listeners are removed before the handles are dropped, since each anonymous listener holds
    // target.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvTimeDetailView.setOnClickListener(null);
    tvTimeDetailView = null;
    tvVaccineView.setOnClickListener(null);
    tvVaccineView = null;
    tvZhenView.setOnClickListener(null);
    tvZhenView = null;
    tvQuchongView.setOnClickListener(null);
    tvQuchongView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
