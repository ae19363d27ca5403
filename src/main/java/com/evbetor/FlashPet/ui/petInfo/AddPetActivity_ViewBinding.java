/*
 * Connects the views of AddPetActivity's layout to its fields and sends clicks on eight of them to
 * onViewClicked. The constructor finds each view in the source view, casts it to the field's type
 * and stores it in the target. Clickable views are also kept in this class's view fields so that
 * unbind can remove their listeners. unbind clears the target's fields and those listeners, and it
 * may run only once.
 */
package com.evbetor.FlashPet.ui.petInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.image.CircleImageView;

public class AddPetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is what unbind checks to refuse a second
   * call.
   */
  private AddPetActivity target;

  /**
   * The eight view fields hold only the clickable views, for removing listeners in unbind; etName,
   * tvTitle and etWeight have no listener and are not kept here.
   */
  private View view2131231025;

  private View view2131230851;

  private View view2131231532;

  private View view2131231065;

  private View view2131231112;

  private View view2131231664;

  private View view2131231517;

  private View view2131231521;

  public AddPetActivity_ViewBinding(AddPetActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddPetActivity_ViewBinding(final AddPetActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the lookup's
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131231025 = view;
    // Every listener in this constructor forwards to the same onViewClicked, which tells the views
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener, since this view has no click handling.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    view2131231532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle is bound only for setting text in edit mode and gets no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onViewClicked'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_woman, "field 'ivWoman' and method 'onViewClicked'");
    target.ivWoman = Utils.castView(view, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    view2131231112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etWeight, like etName, is only read on save and has no listener.
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view2131231664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    view2131231517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arrive, "field 'tvArrive' and method 'onViewClicked'");
    target.tvArrive = Utils.castView(view, R.id.tv_arrive, "field 'tvArrive'", TextView.class);
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddPetActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field of the activity, including those that never had a listener.
    target.ivBack = null;
    target.civHead = null;
    target.etName = null;
    target.tvCategory = null;
    target.tvTitle = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.etWeight = null;
    target.tvSave = null;
    target.tvAge = null;
    target.tvArrive = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131231532.setOnClickListener(null);
    view2131231532 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231112.setOnClickListener(null);
    view2131231112 = null;
    view2131231664.setOnClickListener(null);
    view2131231664 = null;
    view2131231517.setOnClickListener(null);
    view2131231517 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
  }
}
