/*
 * Binds the scroll view that hosts the description web view and clears that field on unbind.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;

public class CourseDescribeFragment_ViewBinding implements Unbinder {
    private CourseDescribeFragment target;

    public CourseDescribeFragment_ViewBinding(CourseDescribeFragment target, View source) {
        this.target = target;
        // Throws if the layout has no NestedScrollView with this id.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

    }

    @Override
    public void unbind() {
        CourseDescribeFragment target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scrollView = null;

    }
}
