/*
 * A bottom sheet that shows one course step: its cover image, memo and name, plus a play button.
 * setStep must supply the bean and the callback before the first show, because initView reads them
 * while the view is created. Tapping play calls Start.play() and then dismisses the sheet.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.CourseDetailBean;
import com.bumptech.glide.Glide;

import java.util.Objects;

public class DirectoryDialog extends Dialog {
    private Context mContext;
    private ImageView ivPicture;
    private TextView tvDesc;
    private TextView tvPlay;
    private TextView tvStep;
    private CourseDetailBean.DetailsBean bean;
    private Start start;

    public interface Start {
        void play();
    }

    public void setStep(CourseDetailBean.DetailsBean bean, Start start) {
        this.bean = bean;
        this.start = start;
    }

    public DirectoryDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_directory);
        initView();
        // Called after setContentView: full width, content height, anchored to the bottom of the
        // screen.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER | Gravity.BOTTOM);
    }

    private void initView() {
        ivPicture = findViewById(R.id.iv_picture);
        tvDesc = findViewById(R.id.tv_desc);
        tvPlay = findViewById(R.id.tv_play);
        tvStep = findViewById(R.id.tv_step);
        // If the cover is empty, initView stops here: the text stays as in the layout, no image
        // loads and play gets no listener, so tapping it does nothing.
        if (TextUtils.isEmpty(bean.getCover())) {
            return;
        }
        tvDesc.setText(bean.getMemo());
        tvStep.setText(bean.getName());
        Glide.with(mContext).load(bean.getCover()).into(ivPicture);

        // The callback runs before the dismiss.
        tvPlay.setOnClickListener(view1 -> {
            start.play();
            dismiss();
        });


    }


}
