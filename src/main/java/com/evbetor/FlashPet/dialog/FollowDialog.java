/*
 * A bottom action sheet with a head option, a foot option and cancel. Labels and head visibility
 * are set through setters before the first show and applied once in onCreate. Tapping head or foot
 * reports HEAD (1) or FOOT (2) to ISelectDialog, if set, and dismisses; cancel only dismisses.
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

import java.util.Objects;

public class FollowDialog extends Dialog implements View.OnClickListener {

    private TextView tv_head, tv_foot;
    /**
     * The public values passed to ISelectDialog.selectDialog, so callers can compare against them.
     */
    public static final int HEAD = 1;
    public static final int FOOT = 2;
    private ISelectDialog iSelect;
    private View view;
    private String head;
    private String foot;

    public void setiSelect(ISelectDialog iSelect) {
        this.iSelect = iSelect;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public void setHeadGone(boolean headGone) {
        this.headGone = headGone;
    }

    /**
     * When true, onCreate hides the head option and makes the separator view invisible.
     */
    private boolean headGone = false;

    public FollowDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_follow);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setOnClickListener(this);

        tv_foot = findViewById(R.id.tv_foot);
        tv_foot.setOnClickListener(this);
        view = findViewById(R.id.view);

        // The separator is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (headGone) {
            tv_head.setVisibility(View.GONE);
            view.setVisibility(View.INVISIBLE);
        }

        // Only null keeps the layout's text; an empty string blanks the label.
        if (head != null) {
            tv_head.setText(head);
        }
        if (foot != null) {
            tv_foot.setText(foot);
        }

        findViewById(R.id.tv_foot).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Full width, content height, docked at the bottom.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER | Gravity.BOTTOM);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_head:
                if (iSelect != null) {
                    iSelect.selectDialog(HEAD);
                }
                dismiss();
                break;
            case R.id.tv_foot:
                if (iSelect != null) {
                    iSelect.selectDialog(FOOT);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface ISelectDialog {
        void selectDialog(int type);
    }
}
