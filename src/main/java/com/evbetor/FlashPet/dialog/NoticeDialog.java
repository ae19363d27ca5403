/*
 * A two-button dialog with a title, built on dialog_notice. It follows the same flow as
 * CustomDialog: set the text before the first show, and onCreate applies the non-empty strings. A
 * tap sends LEFT (1) or RIGHT (2) to the listener and dismisses. It has no option for recolouring
 * a button.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;

/**
 * 自定义对话框
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private String title, left, right;
    private final int LEFT = 1;
    private final int RIGHT = 2;
    /**
     * The listener type is CustomDialog.DialogClick, so one callback can serve both dialogs.
     */
    private CustomDialog.DialogClick dialogClick;

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_Scale);
    }


    public void setText(String title, String left, String right) {
        this.title = title;
        this.left = left;
        this.right = right;
    }

    public void setDialogClick(CustomDialog.DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        tvTitle = findViewById(R.id.tv_title);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        // A null or empty string keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(left)) {
            tvLeft.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        }

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * A tap on either button dismisses the dialog, whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                if (dialogClick != null) {
                    dialogClick.click(LEFT);
                }
                break;
            case R.id.tv_right:
                if (dialogClick != null) {
                    dialogClick.click(RIGHT);
                }
                break;
        }
        dismiss();
    }


    public interface DialogClick {
        void click(int i);
    }
}
