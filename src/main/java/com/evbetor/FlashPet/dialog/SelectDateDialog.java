/*
 * Bottom date picker that accepts only the date it starts on or an earlier one. While it is built,
 * it recolors the selection dividers through reflection and records the picker's starting date as
 * the latest allowed. OK compares the chosen date with that bound: a later date raises a toast and
 * keeps the dialog open, others go to DateGetter and close it. setDateGetter has to be called
 * before OK is tapped.
 */
package com.evbetor.FlashPet.dialog;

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

import androidx.core.content.ContextCompat;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectDateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DatePicker datePicker;//时间选择器
    private DateGetter dateGetter;
    /**
     * Latest allowed date, month 1–12; these initial values are replaced in initView by the
     * picker's starting date.
     */
    private int cYear = 2020, cMonth = 1, cDay = 1;//当前年月日

    public void setDateGetter(DateGetter dateGetter) {
        this.dateGetter = dateGetter;
    }

    public SelectDateDialog(Context context) {
        super(context, R.style.ActionActivityDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_date);
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        initView();
    }

    private void initView() {
        datePicker = findViewById(R.id.datePicker);
        setPickerDividerColor(datePicker);
        //设置是否可以选择日期
        datePicker.setEnabled(true);
        //不允许更改
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        cYear = datePicker.getYear();
        // DatePicker months are zero-based, so the first month 0 becomes 1, matching m in onClick
        // and what DateGetter receives.
        cMonth = datePicker.getMonth() + 1;
        cDay = datePicker.getDayOfMonth();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    /**
     * 设置DatePicker选择线的颜色
     */
    private void setPickerDividerColor(DatePicker datePicker) {
        // Looks up NumberPicker's private divider field by name; if no field matches, the loop
        // ends and the dividers keep their default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    List<NumberPicker> numberPickers = new ArrayList<>();
                    // The field is then written on every NumberPicker that
                    // AgePickerDialog.collectNumberPickers adds to the list for this DatePicker.
                    AgePickerDialog.collectNumberPickers(datePicker, numberPickers);
                    for (NumberPicker np : numberPickers)
                        pf.set(np, new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the single matching field, whether or not setting it threw.
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                int y = datePicker.getYear(), m = datePicker.getMonth() + 1, d = datePicker.getDayOfMonth();
                // Compares year, then month, then day: same year and month with d one past cDay is
                // rejected, while an earlier year passes whatever month and day follow.
                if (y > cYear || (y == cYear && m > cMonth) || (y == cYear && m == cMonth && d > cDay)) {
                    ToastUtils.toastShort(context, "只能选择今天或之前的时间！");
                } else {
                    // Month arrives as 1–12; the dialog closes only after the date has been handed
                    // over.
                    dateGetter.get(y, m, d);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Callback for the confirmed date: y as chosen, m from 1 to 12, d the day of month.
     */
    public interface DateGetter {
        void get(int y, int m, int d);
    }
}
