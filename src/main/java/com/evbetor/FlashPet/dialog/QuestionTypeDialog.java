/*
 * Bottom sheet offering four question types in rows ll1–ll4, each with a check icon iv1–iv4.
 * setSelected, called before the dialog is first shown, decides which icon onCreate leaves
 * visible. A tap dismisses the sheet and reports the row's number 1–4 through ISelectDialog. The
 * callback may be registered any time before a tap, and a missing one is skipped.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbetor.FlashPet.R;

import java.util.Objects;

public class QuestionTypeDialog extends Dialog implements View.OnClickListener {
    private ImageView iv1,iv2,iv3,iv4;
    /**
     * 0 means no preset, so onCreate leaves icon visibility exactly as the layout defines it.
     */
    private int selected=0;

    public  void setiSelect(ISelectDialog iSelect) {
        this.iSelect = iSelect;
    }

    public QuestionTypeDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    private ISelectDialog iSelect;

    public interface ISelectDialog{
        void selectDialog(int type);
    }

    /**
     * Read only in onCreate, so a value set after the first show does not move the check icon.
     */
    public void setSelected(int s){
        this.selected=s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question_type);
        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.ll2).setOnClickListener(this);
        findViewById(R.id.ll3).setOnClickListener(this);
        findViewById(R.id.ll4).setOnClickListener(this);
        iv1=findViewById(R.id.iv1);
        iv2=findViewById(R.id.iv2);
        iv3=findViewById(R.id.iv3);
        iv4=findViewById(R.id.iv4);
        Log.i("wzx", "onCreate: "+selected);
        // 2, 3 and 4 show their own icon; any value other than 0, 2, 3 or 4 (1, but also 7 or -1)
        // falls to default and shows iv1.
        switch (selected){
            case 0:
                break;
            case 2:

                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                break;
            case 3:

                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                break;
            case 4:

                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.VISIBLE);
                break;
            default:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                break;
        }
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View view) {
        // The sheet is already closed by the time the callback runs.
        dismiss();
        // Row n reports n; a tap on any other view only dismisses.
        switch (view.getId()) {
            case R.id.ll1:
                if(iSelect!=null)
                iSelect.selectDialog(1);
                break;
            case R.id.ll2:
                if(iSelect!=null)
                iSelect.selectDialog(2);
                break;
            case R.id.ll3:
                if(iSelect!=null)
                iSelect.selectDialog(3);
                break;
            case R.id.ll4:
                if(iSelect!=null)
                iSelect.selectDialog(4);
                break;
        }
    }
}
