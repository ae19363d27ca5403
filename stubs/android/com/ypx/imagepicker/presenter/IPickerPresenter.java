// Stand-in for YImagePicker's presenter.IPickerPresenter: what the picker asks of the app. It is
// kept in the picker fragment's arguments, so it is Serializable.
package com.ypx.imagepicker.presenter;

import android.content.Context;
import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;

public interface IPickerPresenter extends Serializable {
    /** Loads the item's picture into view (an ImageView); size is the cell's side in pixels. */
    void displayImage(View view, ImageItem item, int size, boolean fullSize);

    /** Shows a short message, e.g. why an item cannot be picked. */
    void tip(Context context, String msg);
}
