/*
 * Binds Info1Fragment's avatar image and two text fields from the fragment's inflated view and
 * clears them on unbind. With no click handlers, unbind has no listeners to remove.
 */
package com.evbetor.FlashPet.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.image.CircleImageView;

public class Info1Fragment_ViewBinding implements Unbinder {
    private Info1Fragment target;

    /**
     * There is no single-argument constructor, so the caller must pass the fragment's own root
     * view as source.
     */
    public Info1Fragment_ViewBinding(Info1Fragment target, View source) {
        this.target = target;

        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
    }

    @Override
    public void unbind() {
        Info1Fragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civHead = null;
        target.etName = null;
        target.etSort = null;

    }
}
