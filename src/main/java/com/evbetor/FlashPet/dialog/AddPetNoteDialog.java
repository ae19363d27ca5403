/*
 * Bottom action sheet that offers three note types. A tap dismisses the sheet and passes VACCINE
 * 0, QUCHONG 1 or WEIGHING 2 to the ShareDialog.DialogClick given at construction. onCreate
 * stretches the window to full width and anchors it at the bottom.
 */
package com.evbetor.FlashPet.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evbetor.FlashPet.R;

public class AddPetNoteDialog extends Dialog implements View.OnClickListener{

    /**
     * These key values are what the callback receives, so the receiver must map the same numbers.
     */
    private final int VACCINE=0;
    private final int QUCHONG=1;
    private final int WEIGHING=2;
    private Context context;
    private ShareDialog.DialogClick dialogClick;

    private TextView tvVaccine,tvQuchong,tvWeighing;

    public AddPetNoteDialog(Context context, ShareDialog.DialogClick dialogClick) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context=context;
        this.dialogClick=dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_note);
        tvVaccine=findViewById(R.id.tv_vaccine);
        tvQuchong=findViewById(R.id.tv_quchong);
        tvWeighing=findViewById(R.id.tv_weighing);

        tvWeighing.setOnClickListener(this);
        tvQuchong.setOnClickListener(this);
        tvVaccine.setOnClickListener(this);

        // Runs after setContentView, so the window spans the screen width and is only as tall as
        // its content.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the sheet is already closing when the callback runs, even if the
        // callback opens another screen.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_vaccine:dialogClick.click(VACCINE);break;
            case R.id.tv_quchong:dialogClick.click(QUCHONG);break;
            case R.id.tv_weighing:dialogClick.click(WEIGHING);break;

        }
    }

    public interface DialogClick {
        void click(int key);
    }
}
