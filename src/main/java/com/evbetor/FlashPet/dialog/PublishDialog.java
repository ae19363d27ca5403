/*
 * A bottom sheet offering two choices, photo and question. The DialogClick is given at
 * construction and receives PHOTO (1) or QUESTION (2) when an option is tapped. The sheet closes
 * before the choice is reported.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;

public class PublishDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvPhoto;
    private TextView tvQuestion;
    private final int PHOTO = 1;
    private final int QUESTION = 2;
    private DialogClick dialogClick;

    public interface DialogClick {
        void click(int i);
    }

    /**
     * The dialogClick passed here must not be null, because onClick calls it without a check.
     */
    public PublishDialog(@NonNull Context context, DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.dialogClick = dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish);
        tvPhoto = findViewById(R.id.tv_photo);
        tvQuestion = findViewById(R.id.tv_question);
        tvPhoto.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER | Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed before the callback, so it is already closing when whatever the
        // callback opens appears.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_photo:
                dialogClick.click(PHOTO);
                break;
            case R.id.tv_question:
                dialogClick.click(QUESTION);
                break;
        }
    }
}
