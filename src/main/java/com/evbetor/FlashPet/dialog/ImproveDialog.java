/*
 * A centred dialog that cannot be closed with back or by touching outside. Its only exit is
 * tapping iv_main, which calls Choose.improve(true) and dismisses. setChoose must be called before
 * that tap, since onClick calls choose without a null check.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;

/**
 * 改进对话框
 */
public class ImproveDialog extends Dialog implements View.OnClickListener {

    private Choose choose;

    public ImproveDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_Scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_improve);
        findViewById(R.id.iv_main).setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Together with the next line, this leaves the click on iv_main as the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The value passed is always true.
        choose.improve(true);
        dismiss();
    }


    public void setChoose(Choose choose) {
        this.choose = choose;
    }

    public interface Choose {
        void improve(boolean is);
    }
}
