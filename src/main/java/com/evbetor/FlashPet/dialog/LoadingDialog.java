/*
 * Dialog using the LoadingDialog style and the dialog_loading layout. Neither the back key nor an
 * outside touch closes it, so only dismiss() ends it.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;

/**
 * Modal spinner shown while uploads or posts run; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
