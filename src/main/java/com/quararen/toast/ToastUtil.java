/*
 * Shows short toasts, doing nothing when the context is null or the text is null or empty.
 */
package com.quararen.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty text shows nothing.
 */
public class ToastUtil {
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // Uses the application context, so the toast holds no reference to a screen.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
