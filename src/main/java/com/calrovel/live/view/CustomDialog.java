/*
 * Collects the message, button texts, cancel-text colour and listener through setters, then show()
 * builds a platform AlertDialog from the values set at that moment. Setters called later do not
 * reach a dialog already on screen. Both buttons report to the listener when one is set.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

/**
 * A message with cancel and confirm buttons whose texts and cancel colour the caller sets.
 */
public class CustomDialog {
    private final Context context;
    /**
     * True by default; only hideTitle() turns the fixed title off.
     */
    private boolean showTitle = true;
    private String msg;
    private String cancelMsg;
    private String confirmMsg;
    private String cancelColor;
    private OnCustomClickListener listener;

    public interface OnCustomClickListener {
        void onClickOK();

        void onClickCancel();
    }

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void hideTitle() {
        showTitle = false;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCancelColor(String color) {
        this.cancelColor = color;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public void setListener(OnCustomClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(confirmMsg, (d, w) -> {
                    if (listener != null) {
                        listener.onClickOK();
                    }
                })
                .setNegativeButton(cancelMsg, (d, w) -> {
                    if (listener != null) {
                        listener.onClickCancel();
                    }
                });
        if (showTitle) {
            builder.setTitle("提示");
        }
        AlertDialog dialog = builder.show();
        // Runs after builder.show() because the buttons exist only once the dialog is shown;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        if (cancelColor != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(cancelColor));
        }
    }
}
