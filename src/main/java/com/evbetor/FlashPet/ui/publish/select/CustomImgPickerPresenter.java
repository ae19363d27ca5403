package com.evbetor.FlashPet.ui.publish.select;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * What the album picker asks of the app: Glide loads the pictures (a video shows its first frame)
 * and tips are short toasts.
 */
public class CustomImgPickerPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean fullSize) {
        // Grid cells get a thumbnail of the cell's size; a full-size request loads the original.
        RequestOptions options = fullSize ? new RequestOptions() : new RequestOptions().override(size).centerCrop();
        Glide.with(view.getContext()).load(item.getPath()).apply(options).into((ImageView) view);
    }

    @Override
    public void tip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
