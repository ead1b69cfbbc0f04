package com.calrovel.live.utils;

import android.content.Context;

import com.quararen.toast.ToastUtil;

/**
 * Short toasts of the calrovel screens.
 */
public class ToastUtils {
    public static void showToast(Context context, String text) {
        ToastUtil.showToast(context, text);
    }
}
