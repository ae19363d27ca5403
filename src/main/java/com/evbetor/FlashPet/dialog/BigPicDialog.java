/*
 * Full-image popup that uses Glide to load the image string into the main view. The layout is
 * inflated in the constructor, so the views exist as soon as the dialog is built. The close icon
 * is made visible only when the four-argument constructor passes true. Tapping the image runs the
 * optional OnClick, and any tap dismisses the dialog.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.bumptech.glide.Glide;

public class BigPicDialog extends Dialog implements View.OnClickListener {

    private String image, url;
    private boolean showClose;
    private ImageView ivClose;
    private ImageView ivPic;
    private OnClick onClick;

    public BigPicDialog(@NonNull Context context, String url, String image) {
        super(context, R.style.Theme_Dialog_Scale);
        setContentView(R.layout.dialog_big_pic);
        this.url = url;
        this.image = image;
        initView();
    }

    public BigPicDialog(@NonNull Context context, String url, String image, boolean showClose) {
        super(context, R.style.Theme_Dialog_Scale);
        setContentView(R.layout.dialog_big_pic);
        this.url = url;
        this.image = image;
        this.showClose = showClose;
        initView();
    }

    private void initView() {
        ivPic = findViewById(R.id.iv_main);
        ivClose = findViewById(R.id.iv_close);
        ivPic.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        if (showClose)
            ivClose.setVisibility(View.VISIBLE);
        // Glide is bound to the application context, so the load is not tied to this dialog's
        // lifecycle.
        Glide.with(MyApplication.getContext()).load(image).into(ivPic);
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the image triggers the callback; the close icon just dismisses.
        if (v.getId() == R.id.iv_main) {
            if (onClick != null)
                onClick.click();
        }
        dismiss();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is cleared on stop, so a reused dialog needs setOnClick called again.
        if (onClick != null)
            onClick = null;
    }


    public interface OnClick {
        void click();
    }
}
