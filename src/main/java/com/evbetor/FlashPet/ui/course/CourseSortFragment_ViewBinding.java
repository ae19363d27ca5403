/*
 * Connects a CourseSortFragment's view fields to the views under a given root and sends clicks on
 * six text views to the fragment's one onViewClicked(View) handler. The constructor looks up each
 * required view by id, casts it, and stores it in the fragment. It also keeps each clickable view
 * in a private field so unbind can detach its listener later. unbind undoes all of this and may
 * run only once per instance, because it clears target first and a second call finds it null.
 */
package com.evbetor.FlashPet.ui.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class CourseSortFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled in; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private CourseSortFragment target;

  /**
   * Each click* field holds a clickable view separately from the fragment's field, so unbind can
   * still detach the listener after it has nulled the fragment's references.
   */
  private View clickNewest;

  private View clickHottest;

  private View clickDifficulty;

  private View clickScreening;

  private View clickReset;

  private View clickFinish;

  public CourseSortFragment_ViewBinding(CourseSortFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this id, findRequiredView fails with an error that quotes
    // this description, naming the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_newest, "field 'tvNewest' and method 'onViewClicked'");
    target.tvNewest = Utils.castView(view, R.id.tv_newest, "field 'tvNewest'", TextView.class);
    clickNewest = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because all six buttons share one handler, and the
        // fragment tells them apart by the view (or its id).
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hottest, "field 'tvHottest' and method 'onViewClicked'");
    target.tvHottest = Utils.castView(view, R.id.tv_hottest, "field 'tvHottest'", TextView.class);
    clickHottest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_difficulty, "field 'tvDifficulty' and method 'onViewClicked'");
    target.tvDifficulty = Utils.castView(view, R.id.tv_difficulty, "field 'tvDifficulty'", TextView.class);
    clickDifficulty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_screening, "field 'tvScreening' and method 'onViewClicked'");
    target.tvScreening = Utils.castView(view, R.id.tv_screening, "field 'tvScreening'", TextView.class);
    clickScreening = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handler, so they are only looked up and cast into the fragment's
    // fields, with no copy kept here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.recyclerViewSort = Utils.findRequiredViewAsType(source, R.id.recyclerView_sort, "field 'recyclerViewSort'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    clickReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    clickFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    CourseSortFragment target = this.target;
    // A repeat call fails here instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even a partial unbind leaves the guard above in force.
    this.target = null;

    target.tvNewest = null;
    target.tvHottest = null;
    target.tvDifficulty = null;
    target.tvScreening = null;
    target.recyclerView = null;
    target.llHead = null;
    target.recyclerViewSort = null;
    target.tvReset = null;
    target.tvFinish = null;
    target.rlSort = null;
    target.drawerLayout = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners alive, and
    // those listeners capture the fragment.
    clickNewest.setOnClickListener(null);
    clickNewest = null;
    clickHottest.setOnClickListener(null);
    clickHottest = null;
    clickDifficulty.setOnClickListener(null);
    clickDifficulty = null;
    clickScreening.setOnClickListener(null);
    clickScreening = null;
    clickReset.setOnClickListener(null);
    clickReset = null;
    clickFinish.setOnClickListener(null);
    clickFinish = null;
  }
}
