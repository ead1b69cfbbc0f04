// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the one-column options picker, as a dialog holding a NumberPicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/** show() opens a dialog with a wheel over the items; confirm hands the wheel's index to the listener. */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();
    private AlertDialog dialog;
    private NumberPicker wheel;
    private OnDismissListener dismissListener;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        wheel = new NumberPicker(options.context);
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        if (items.isEmpty()) labels[0] = "";
        wheel.setDisplayedValues(labels);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setWrapSelectorWheel(false);
        if (options.bgColor != 0) wheel.setBackgroundColor(options.bgColor);
        dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.titleText)
                .setView(wheel)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, (d, which) -> {
                    // There is only one column, so the second and third indices are always 0,
                    // while the library's picker can link up to three columns and report each
                    // index.
                    if (!items.isEmpty()) options.listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel);
                })
                .create();
        if (dismissListener != null) dialog.setOnDismissListener(d -> dismissListener.onDismiss(this));
        dialog.show();
    }
}
