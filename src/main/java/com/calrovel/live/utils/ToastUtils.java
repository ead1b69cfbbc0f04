package com.calrovel.live.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast; nothing without a context or text.
     */
    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
