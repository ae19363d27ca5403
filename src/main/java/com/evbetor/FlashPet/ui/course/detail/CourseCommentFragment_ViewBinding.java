/*
 * Binds the comment fragment's recycler view and refresh layout from the inflated view and clears
 * both fields on unbind.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.luck.picture.lib.R;

public class CourseCommentFragment_ViewBinding implements Unbinder {
    private CourseCommentFragment target;

    /**
     * findRequiredViewAsType throws if a view is missing or has another type, so both fields are
     * non-null after construction.
     */
    public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.evbetor.FlashPet.R.id.refreshLayout, "field 'refreshLayout'", MyRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CourseCommentFragment target = this.target;
        // A second unbind fails at once, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
