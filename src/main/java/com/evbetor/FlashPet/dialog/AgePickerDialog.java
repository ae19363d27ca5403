/*
 * Bottom-sheet date picker, capped at the current time, that reports year, 1-based month, day and
 * the birth flag to the AgeGetter given at construction. onCreate inflates the layout, wires the
 * cancel and confirm texts, styles the inner NumberPicker dividers and docks the window at full
 * width along the bottom. setBirth may be called before confirm to tag which date is being picked.
 * The class also supplies collectNumberPickers, which AddClockDialog uses for the same divider
 * styling.
 */
package com.evbetor.FlashPet.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.utils.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AgePickerDialog extends Dialog implements NumberPicker.Formatter, View.OnClickListener {


    DatePicker datePicker;
    TextView tvCancel;
    TextView tvConfirm;
    private Context context;
    private AgeGetter getter;
    /**
     * Passed back unchanged with the date, so one getter can tell which kind of date the dialog
     * was opened for. Defaults to true.
     */
    private boolean birth=true;

    public boolean isBirth() {
        return birth;
    }

    public void setBirth(boolean birth) {
        this.birth = birth;
    }

    public AgePickerDialog(@NonNull Context context, AgeGetter getter) {
        super(context, R.style.ActionActivityDialogStyle);
        this.context=context;
        this.getter=getter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_age_picker);
        initView();
        Objects.requireNonNull(getWindow()).setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initView() {
        tvCancel=findViewById(R.id.tv_left);
        tvCancel.setOnClickListener(this);
        tvConfirm=findViewById(R.id.tv_right);
        tvConfirm.setOnClickListener(this);
        datePicker=findViewById(R.id.datePicker);
        datePicker.setEnabled(true);
        // Dates after the current moment cannot be chosen.
        datePicker.setMaxDate(TimeUtils.getCurrentTimeInLong());
        // Blocking descendant focus stops the inner NumberPickers from taking focus for text
        // entry.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setPickerDividerColor(datePicker);
    }

    /**
     * 设置 NumberPicker 分割线颜色为透明
     */
    private void setNumberPickerDividerColor(NumberPicker np) {

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, new ColorDrawable(ContextCompat.getColor(context,R.color.transparent)));
                } catch (Resources.NotFoundException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }

        }

    }
    /**
     * Reflects on the private "mSelectionDivider" field of each NumberPicker inside the picker.
     * A missing field leaves the divider as is, and errors are only logged.
     */
    private void setPickerDividerColor(DatePicker datePicker) {
        List<NumberPicker> numberPickers = new ArrayList<>();
        collectNumberPickers(datePicker, numberPickers);
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // Each picker has its own try, so a failure on one still lets the rest be
                // recolored.
                for (NumberPicker np : numberPickers) {
                    try {
                        pf.set(np, new ColorDrawable(ContextCompat.getColor(context,R.color.white)));
                    } catch (Resources.NotFoundException | IllegalArgumentException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

        }

    }

    /** Adds each NumberPicker in view's tree to out; the date dialogs use it for their dividers too. */
    static void collectNumberPickers(View view, List<NumberPicker> out) {
        // A NumberPicker is itself a ViewGroup, so returning here stops the walk from descending
        // into its children.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first walk in child order. A view that is neither a NumberPicker nor a
            // ViewGroup adds nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNumberPickers(group.getChildAt(i), out);
            }
        }
    }

    /**
     * 接口自带的
     */
    @Override
    public String format(int value) {
        // Renders the value as plain decimal digits with no padding, so 7 shows as 7 rather than
        // 07.
        return String.valueOf(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel only dismisses, and the getter is not told.
            case R.id.tv_left:dismiss();break;
            case R.id.tv_right:
                // Adding 1 turns the 0-based month into a 1-based one, so March (2) is reported as
                // 3.
                getter.get(datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth(),birth);
                dismiss();
                break;
        }
    }

    public interface AgeGetter{
        void get(int year, int month, int day,boolean birth);
    }

    public void getInfo(String str){

    }
}
