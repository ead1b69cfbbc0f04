// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, not served) province-city(-county) picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideCounty;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
    }

    public void setHideCounty(boolean hide) {
        hideCounty = hide;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static String[] names(List<? extends City> cities) {
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
        return names;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = row();
        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) provinceNames[i] = provinces.get(i).getName();
        provinceWheel = wheel(row, provinceNames, 0);
        cityWheel = wheel(row, provinces.isEmpty() ? new String[0] : names(provinces.get(0).getCities()), 0);
        provinceWheel.setOnValueChangedListener((p, old, v) -> {
            String[] cities = names(provinces.get(v).getCities());
            cityWheel.setDisplayedValues(null);
            cityWheel.setMaxValue(Math.max(0, cities.length - 1));
            cityWheel.setDisplayedValues(cities.length == 0 ? new String[]{""} : cities);
            cityWheel.setValue(0);
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener == null || provinces.isEmpty()) return;
        Province province = provinces.get(provinceWheel.getValue());
        List<City> cities = province.getCities();
        City city = cities.isEmpty() ? null : cities.get(cityWheel.getValue());
        // The library's picker shows a third wheel for counties unless it is hidden, but this stub
        // draws none and hands on the city's first county, or null.
        County county = hideCounty || city == null || city.getCounties().isEmpty() ? null : city.getCounties().get(0);
        listener.onAddressPicked(province, city, county);
    }
}
