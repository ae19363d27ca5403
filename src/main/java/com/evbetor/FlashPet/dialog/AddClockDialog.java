/*
 * Shows a date picker in a dialog and hands the chosen date to a DateGetter. Callers construct the
 * dialog, may call setDate before it is shown so onCreate can preset the picker, and set a getter
 * before either button is tapped. Confirm reports the month 1-based, and cancel calls the getter's
 * cancel. Divider styling reuses AgePickerDialog's NumberPicker search.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AddClockDialog extends Dialog implements View.OnClickListener {

    private DatePicker datePicker;
    private DateGetter dateGetter;
    private Context context;

    /**
     * Zero means no preset date; initView checks these fields before applying them.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;

    public AddClockDialog(Context context) {
        super(context, R.style.CustomActivityDialogStyle);
        this.context = context;
    }

    public void setDateGetter(DateGetter dateGetter) {
        this.dateGetter = dateGetter;
    }

    /**
     * These values are read only in onCreate, so calling this after the dialog has first been
     * shown has no visible effect.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_date);
        initView();
    }

    /**
     * The preset date is applied only when year and day are nonzero, so a zero in either leaves
     * the picker on its own default. The month is 0-based as in DatePicker, so 0 is January.
     */
    private void initView() {
        datePicker = findViewById(R.id.datePicker);
        setPickerDividerColor(datePicker);
        //设置默认日期
        if (year != 0 && day !=0 )
            datePicker.updateDate(year, month, day);
        datePicker.setEnabled(true);
        // Blocking descendant focus stops the inner NumberPickers from taking focus for text
        // entry.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /**
     * Collects the picker's inner NumberPickers and uses reflection to set each one's private
     * mSelectionDivider field to a white drawable. If the field is not found, nothing changes.
     */
    private void setPickerDividerColor(DatePicker datePicker) {
        List<NumberPicker> numberPickers = new ArrayList<>();
        AgePickerDialog.collectNumberPickers(datePicker, numberPickers);
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // The try wraps the whole loop, so an exception on one picker leaves the remaining
                // pickers unstyled.
                try {
                    for (NumberPicker np : numberPickers)
                        pf.set(np, new ColorDrawable(ContextCompat.getColor(context,R.color.white)));
                } catch (Resources.NotFoundException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both branches call dateGetter without a null check, so it must be set before either
            // button is tapped.
            case R.id.tv_left: dateGetter.cancel();dismiss();break;
            case R.id.tv_right:
                // Adding 1 turns DatePicker's 0-based month into a calendar month, so December
                // (11) is reported as 12.
                dateGetter.get(datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth());
                dismiss();
                break;
        }
    }

    public interface DateGetter{
        void get(int year, int month,int day);
        void cancel();
    }


}
