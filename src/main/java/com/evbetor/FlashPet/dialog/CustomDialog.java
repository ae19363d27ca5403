/*
 * A centred two-button dialog with a title. The setText overloads store the strings, and onCreate
 * copies the non-empty ones onto the layout's views, so the text must be set before the first
 * show. A tap on either button sends LEFT (1) or RIGHT (2) to the DialogClick, if one is set, and
 * then dismisses the dialog.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private String title, left, right;
    /**
     * These values are what DialogClick.click receives: 1 for the left button, 2 for the right.
     */
    private final int LEFT = 1;
    private final int RIGHT = 2;
    private DialogClick dialogClick;
    /**
     * When true, onCreate turns the right button's text to the redCoin colour.
     */
    private boolean isRight = false;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_Scale);
        mContext = context;
    }


    public void setText(String title, String left, String right) {
        this.title = title;
        this.left = left;
        this.right = right;
    }

    /**
     * Same as the three-argument form, but it also sets whether the right button is drawn in red.
     */
    public void setText(String title, String left, String right, boolean isRight) {
        this.title = title;
        this.left = left;
        this.right = right;
        this.isRight = isRight;
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        tvTitle = findViewById(R.id.tv_title);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        // A null or empty string keeps the text already in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(left)) {
            tvLeft.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        }

        if(isRight){
            tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.redCoin));
        }

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * The dialog dismisses after any click here, whether or not a listener is set.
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
