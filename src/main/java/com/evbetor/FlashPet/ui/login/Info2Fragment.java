/*
 * Pet details page with male/female views, a weight field and two pickers for age in years (0–20)
 * and months (0–11). Each picker has its divider made transparent and its values shown as plain
 * numbers. getInfo shows the selected year value in a short toast.
 */
package com.evbetor.FlashPet.ui.login;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.utils.ToastUtils;

import java.lang.reflect.Field;

public class Info2Fragment extends BaseFragment implements NumberPicker.Formatter {

    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.np_year)
    NumberPicker npYear;
    @BindView(R.id.np_month)
    NumberPicker npMonth;
    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    private PetIntroduceActivity mActivity;

    public static Info2Fragment newInstance() {
        Bundle bundle = new Bundle();
        Info2Fragment fragment = new Info2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mActivity = (PetIntroduceActivity) getActivity();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The divider is replaced before the range is set. Each maxValue is set before minValue,
        // but 0 as the minimum keeps every range valid.
        setNumberPickerDividerColor(npMonth);
        npMonth.setFormatter(this);
        npMonth.setMaxValue(11);
        npMonth.setMinValue(0);
        setNumberPickerDividerColor(npYear);
        npYear.setFormatter(this);
        npYear.setMaxValue(20);
        npYear.setMinValue(0);
    }

    @OnClick({R.id.tv_male, R.id.tv_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_male:
                break;
            case R.id.tv_female:
                break;
        }
    }

    /**
     * 修改numberpicker的分割线的颜色
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Looks up NumberPicker's declared field "mSelectionDivider" by name and replaces it with
        // a transparent ColorDrawable. If no field has that name, the loop ends and nothing
        // changes. The break stops at the first match.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public String format(int i) {
        // Plain decimal with no padding, so 5 shows as "5".
        return String.valueOf(i);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_info2;
    }

    public void getInfo() {
        ToastUtils.toastShort(npYear.getValue() + "");
    }
}
