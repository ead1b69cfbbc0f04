// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, not served) picker base: a dialog of wheels with cancel and submit.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class WheelPicker {
    protected final Activity activity;
    protected AlertDialog dialog;
    private boolean cancelOutside = true;
    private String titleText;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
    }

    /**
     * This setter and the seven after it have empty bodies, so weight, colours and top padding
     * never reach the wheels, unlike the library's picker, which applies them.
     */
    public void setUseWeight(boolean useWeight) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setTextColor(int selected, int normal) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setLabelTextColor(int color) {
    }

    public void setTopPadding(int padding) {
    }

    public void setTitleText(String text) {
        titleText = text;
        if (dialog != null) dialog.setTitle(text);
    }

    /** The wheels, in a row. */
    protected abstract View makeCenterView();

    /** The submit button was tapped. */
    protected abstract void onSubmit();

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(makeCenterView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onSubmit())
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    protected static NumberPicker wheel(LinearLayout row, String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(row.getContext());
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(false);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected LinearLayout row() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }
}
