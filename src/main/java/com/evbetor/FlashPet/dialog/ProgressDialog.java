/*
 * A non-cancellable dialog showing a progress bar and a percentage label. setProgress may be
 * called before or after the dialog is shown. Before onCreate the views are null, so only the
 * value is stored, and onCreate then applies it.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.view.MyProgressBar;

public class ProgressDialog extends Dialog {

    private MyProgressBar progressBar;
    private TextView tvProgress;
    private int progress = 0;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Views exist only after onCreate; until then the number is only stored.
        if (tvProgress != null) {
            if (progressBar != null) {
                // For example, 42 shows as "42%"; the doubled percent sign in the format prints
                // one literal %.
                tvProgress.setText(String.format("%s%%", progress));
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        progressBar = (findViewById(R.id.progress_bar));
        // With a maximum of 100, setProgress values are read as percentages from 0 to 100.
        progressBar.setMax(100);
        tvProgress = findViewById(R.id.tv_progress);
        setProgress(progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
