/*
 * Bottom-anchored dialog whose three NumberPickers cascade over the AREAS table. Changing the
 * province refills cities and districts, and changing the city refills districts, each reset to
 * the first entry. On confirm the picker indexes are turned back into names, offset by one because
 * each row starts with its own name. The wheels are built in onCreate, so they exist only once the
 * dialog is shown, while the listener can be set through address() beforehand.
 */
package com.evbetor.FlashPet.ui.personal.address;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.evbetor.FlashPet.R;

/**
 * Bottom sheet with three wheels: province, city, district. 确定 hands the choice to the Address
 * listener, with the three names also joined by spaces.
 */
public class AddressPickDialog extends Dialog {
    /**
     * Per province: its name, then one row per city holding the city name and its districts.
     */
    private static final String[][][] AREAS = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区"}},
            {{"广东省"}, {"广州市", "越秀区", "海珠区", "天河区", "白云区"}, {"深圳市", "福田区", "罗湖区", "南山区", "宝安区"}},
            {{"福建省"}, {"福州市", "鼓楼区", "台江区", "仓山区"}, {"厦门市", "思明区", "湖里区", "集美区", "海沧区", "同安区", "翔安区"}},
            {{"浙江省"}, {"杭州市", "上城区", "拱墅区", "西湖区", "滨江区"}, {"宁波市", "海曙区", "江北区", "鄞州区"}},
            {{"江苏省"}, {"南京市", "玄武区", "秦淮区", "鼓楼区", "建邺区"}, {"苏州市", "姑苏区", "吴中区", "相城区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "金牛区", "武侯区", "成华区"}},
            {{"湖北省"}, {"武汉市", "江岸区", "江汉区", "武昌区", "洪山区"}},
    };

    private NumberPicker npProvince, npCity, npDistrict;
    /**
     * Optional; without it 确定 just closes the dialog.
     */
    private Address listener;

    public interface Address {
        void getAddress(String address, String province, String city, String district);
    }

    public AddressPickDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public void address(Address listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_pick);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        npProvince = findViewById(R.id.np_province);
        npCity = findViewById(R.id.np_city);
        npDistrict = findViewById(R.id.np_district);

        // Province names are the single entry in the first row of each block, for example
        // AREAS[2][0][0] is 广东省.
        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i][0][0];
        }
        fill(npProvince, provinces);
        // Opens on the first province's cities and that city's districts, each wheel on its first
        // entry.
        showCities(0);
        npProvince.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
        // The province wheel's current value picks the block, so the district list always matches
        // both wheels.
        npCity.setOnValueChangedListener((picker, oldVal, newVal) -> showDistricts(npProvince.getValue(), newVal));

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Example: province 2, city 1 and district 2 read row AREAS[2][2] (the 深圳市 row) and
            // its entry 3, 南山区, giving 广东省 深圳市 南山区.
            String[] city = AREAS[npProvince.getValue()][npCity.getValue() + 1];
            String province = AREAS[npProvince.getValue()][0][0];
            String district = city[npDistrict.getValue() + 1];
            if (listener != null) {
                listener.getAddress(String.format("%s %s %s", province, city[0], district), province, city[0], district);
            }
            dismiss();
        });
    }

    private void showCities(int province) {
        // One city per row after the name row, so 广东省 with three rows gives two cities.
        String[] cities = new String[AREAS[province].length - 1];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = AREAS[province][i + 1][0];
        }
        fill(npCity, cities);
        // A new city list always restarts the districts at the first city.
        showDistricts(province, 0);
    }

    private void showDistricts(int province, int city) {
        String[] row = AREAS[province][city + 1];
        String[] districts = new String[row.length - 1];
        // Skips the city name at index 0, so district index d maps to row[d + 1].
        System.arraycopy(row, 1, districts, 0, districts.length);
        fill(npDistrict, districts);
    }

    private static void fill(NumberPicker picker, String[] values) {
        // The old labels are dropped first, as the new range may be shorter than they are.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Resetting to 0 keeps the selection inside the new range, and without wrap the wheel
        // stops at both ends.
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
