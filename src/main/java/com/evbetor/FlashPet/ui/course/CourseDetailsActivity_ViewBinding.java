/*
 * Binds the views of CourseDetailsActivity's window to the activity's fields and routes clicks on
 * six of them to its onViewClicked. The constructor looks up each view by id, assigns it to the
 * matching activity field and, for each clickable view, installs a listener and keeps the view in
 * a field of its own. unbind undoes this. It can run only once: it nulls every activity field set
 * here and removes the six listeners. Every lookup is required, so the activity's layout must
 * already be in place when binding starts.
 */
package com.evbetor.FlashPet.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the bound activity and the clickable views so that unbind can reverse the binding later.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null by unbind, which is how a second
     * unbind call is detected.
     */
    private CourseDetailsActivity target;
    /**
     * The six view fields hold the clickable views only so that unbind can remove their listeners.
     * Each is set in the constructor and cleared in unbind.
     */
    private View view7f080131;
    private View view7f080132;
    private View view7f08013b;
    private View view7f080179;
    private View view7f080161;
    private View view7f0803bf;

    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
        // Searches the whole decor view of the window, so the content view must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException, with the quoted description, when
        // the id is missing from source. The cast variants also throw when the view has another
        // type. A layout change that drops or retypes one of these views therefore fails here at
        // bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.iv_back_white, "field 'ivBackWhite' and method 'onViewClicked'");
        target.ivBackWhite = Utils.castView(view, R.id.iv_back_white, "field 'ivBackWhite'", ImageView.class);
        view7f080132 = view;
        // The anonymous listener holds target, so the activity stays reachable from this view
        // until unbind removes the listener. The debouncing base class ignores clicks that arrive
        // in quick succession before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // All six clickable views call the same onViewClicked, which has to tell them
                // apart by v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        view7f08013b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        view7f080179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view7f080161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views get no listener and no saved reference. unbind only nulls their
        // fields on the activity.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f080131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        view7f0803bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    public void unbind() {
        // The local copy is needed because target is cleared before the activity's fields are
        // nulled.
        CourseDetailsActivity courseDetailsActivity = this.target;
        if (courseDetailsActivity == null) {
            // Reached on a second unbind call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        courseDetailsActivity.toolbar = null;
        courseDetailsActivity.ivBackWhite = null;
        courseDetailsActivity.ivCollect = null;
        courseDetailsActivity.ivShare = null;
        courseDetailsActivity.ivPlay = null;
        courseDetailsActivity.tvTitle = null;
        courseDetailsActivity.tvDesc = null;
        courseDetailsActivity.recyclerView = null;
        courseDetailsActivity.ratingBar = null;
        courseDetailsActivity.tabLayout = null;
        courseDetailsActivity.appBarLayout = null;
        courseDetailsActivity.viewPager = null;
        courseDetailsActivity.ivBack = null;
        courseDetailsActivity.rlTop = null;
        courseDetailsActivity.tvStart = null;
        courseDetailsActivity.rlBottom = null;
        // Setting a null listener drops the anonymous listener and, with it, the view's reference
        // to the activity.
        this.view7f080132.setOnClickListener((View.OnClickListener) null);
        this.view7f080132 = null;
        this.view7f08013b.setOnClickListener((View.OnClickListener) null);
        this.view7f08013b = null;
        this.view7f080179.setOnClickListener((View.OnClickListener) null);
        this.view7f080179 = null;
        this.view7f080161.setOnClickListener((View.OnClickListener) null);
        this.view7f080161 = null;
        this.view7f080131.setOnClickListener((View.OnClickListener) null);
        this.view7f080131 = null;
        this.view7f0803bf.setOnClickListener((View.OnClickListener) null);
        this.view7f0803bf = null;
    }
}
