/*
 * Bottom sheet with two mutually exclusive options, HEAD and FOOT, plus a cancel row. The caller
 * must call setiSelect before the first show, because onCreate reads the stored selection to mark
 * the matching check icon and reports that value through the callback straight away. A tap on
 * either option reports its constant, swaps the icons and dismisses the sheet, while cancel only
 * dismisses it.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbetor.FlashPet.R;

import java.util.Objects;

public class QuChongDialog extends Dialog implements View.OnClickListener {
    //选中
    private int selected;
    public static final int HEAD=1;
    public static final int FOOT=2;
    private TextView tv_head,tv_foot;
    private ImageView ivSelect1,ivSelect2;
    private ISelectDialog iSelect;
    /**
     * Receives HEAD or FOOT, once on open when a preset exists and again on each option tap.
     */
    public interface ISelectDialog{
        void selectDialog(int position);
    }

    /**
     * Must run before the dialog is first shown, since onCreate uses both values and calls iSelect
     * whenever selected is HEAD or FOOT.
     */
    public void setiSelect(int selected,ISelectDialog iSelect) {
        this.selected=selected;
        this.iSelect = iSelect;
    }

    public QuChongDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_quchong);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setOnClickListener(this);
        tv_foot = findViewById(R.id.tv_foot);
        tv_foot.setOnClickListener(this);
        ivSelect1=findViewById(R.id.iv_select1);
        ivSelect2=findViewById(R.id.iv_select2);
        findViewById(R.id.tv_foot).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // For example, with selected == FOOT the callback receives FOOT and only ivSelect2 is
        // visible.
        switch (selected) {
            case HEAD:
                iSelect.selectDialog(HEAD);
                ivSelect1.setVisibility(View.VISIBLE);
                ivSelect2.setVisibility(View.INVISIBLE);
                break;
            case FOOT:
                iSelect.selectDialog(FOOT);
                ivSelect1.setVisibility(View.INVISIBLE);
                ivSelect2.setVisibility(View.VISIBLE);
                break;
        }
        // Full width and content height, pinned to the bottom edge; requireNonNull throws if the
        // dialog has no window.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_head:
                // Icons change only when a listener exists, but dismiss runs either way.
                if(iSelect!=null){
                    iSelect.selectDialog(HEAD);
                    ivSelect1.setVisibility(View.VISIBLE);
                    ivSelect2.setVisibility(View.INVISIBLE);
                }
                dismiss();
                break;
            case R.id.tv_foot:
                if(iSelect!=null){
                    iSelect.selectDialog(FOOT);
                    ivSelect1.setVisibility(View.INVISIBLE);
                    ivSelect2.setVisibility(View.VISIBLE);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
