// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, not served) single-wheel picker of strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionPicker extends WheelPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = row();
        wheel = wheel(row, items.toArray(new String[0]), 0);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !items.isEmpty()) listener.onOptionPicked(wheel.getValue(), items.get(wheel.getValue()));
    }

    /** Picks the item at index as a submit would. */
    public void pick(int index) {
        if (listener != null) listener.onOptionPicked(index, items.get(index));
    }
}
