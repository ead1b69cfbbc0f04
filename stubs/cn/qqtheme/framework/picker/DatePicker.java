// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, not served) year-month-day picker within a range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends WheelPicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int year = 2000, month = 1, day = 1;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int y, int m, int d) {
        startYear = y;
        startMonth = m;
        startDay = d;
    }

    public void setRangeEnd(int y, int m, int d) {
        endYear = y;
        endMonth = m;
        endDay = d;
    }

    public void setSelectedItem(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
    }

    /**
     * The body is empty, so the flag has no effect here: a new year or month only clamps month and
     * day into range. With true, the library's picker moves them back to the first item.
     */
    public void setResetWhileWheel(boolean reset) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return two(month);
    }

    public String getSelectedDay() {
        return two(day);
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private int daysIn(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = row();
        NumberPicker years = new NumberPicker(activity);
        NumberPicker months = new NumberPicker(activity);
        NumberPicker days = new NumberPicker(activity);
        for (NumberPicker p : new NumberPicker[]{years, months, days}) {
            row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        years.setMinValue(startYear);
        years.setMaxValue(endYear);
        year = Math.max(startYear, Math.min(endYear, year));
        years.setValue(year);
        Runnable bounds = () -> {
            months.setMinValue(year == startYear ? startMonth : 1);
            months.setMaxValue(year == endYear ? endMonth : 12);
            month = Math.max(months.getMinValue(), Math.min(months.getMaxValue(), month));
            months.setValue(month);
            days.setMinValue(year == startYear && month == startMonth ? startDay : 1);
            days.setMaxValue(year == endYear && month == endMonth ? endDay : daysIn(year, month));
            day = Math.max(days.getMinValue(), Math.min(days.getMaxValue(), day));
            days.setValue(day);
        };
        bounds.run();
        years.setOnValueChangedListener((p, old, v) -> {
            year = v;
            bounds.run();
            if (wheelListener != null) wheelListener.onYearWheeled(v - startYear, getSelectedYear());
        });
        months.setOnValueChangedListener((p, old, v) -> {
            month = v;
            bounds.run();
            if (wheelListener != null) wheelListener.onMonthWheeled(v - 1, getSelectedMonth());
        });
        days.setOnValueChangedListener((p, old, v) -> {
            day = v;
            if (wheelListener != null) wheelListener.onDayWheeled(v - 1, getSelectedDay());
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        if (pickListener != null) pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }
}
