package com.galmeto.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/**
 * A title, a message and an OK button in the given colour, with a cancel button when its text is
 * not empty. A forced dialog can only be closed by its buttons.
 */
public class CommDialog {
    private AlertDialog dialog;

    public interface Callback {
        void onOK();

        void onCancel();
    }

    public void CommDialog(Activity activity, String title, String msg, boolean isForce, int okColorRes,
                           String ok, String cancel, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(!isForce)
                .setPositiveButton(ok, (d, which) -> {
                    if (callback != null) {
                        callback.onOK();
                    }
                });
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (d, which) -> {
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        dialog = builder.show();
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(ContextCompat.getColor(activity, okColorRes));
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
