package com.galmeto.base.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small shared helpers of the galmeto screens.
 */
public class Utility {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * True when this click comes less than 500 ms after the last one recorded (a repeat to
     * ignore). With record, this click becomes the last one.
     */
    public static synchronized boolean isFastDoubleClick(boolean record) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS;
        if (record) {
            lastClickTime = now;
        }
        return fast;
    }

    /** Opens the soft keyboard on this field. */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /** Seconds as a clock: 59 -> "00:59", 3600 -> "01:00:00". */
    public static String secToTime2(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** Only Chinese characters (and at least one). */
    public static boolean isChinese(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /** Only English letters (and at least one). */
    public static boolean isEnglish(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    /** A count for display: as it is below 10000, else in 万 with one decimal (12345 -> 1.2万). */
    public static String numformat(String value) {
        long n;
        try {
            n = Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return value;
        }
        return n < 10000 ? String.valueOf(n) : String.format(java.util.Locale.ROOT, "%.1f万", n / 10000.0);
    }

    /** A count for display: as it is below 10000, else in whole 万 (12345 -> 1万). */
    public static String numformatInt(String value) {
        long n;
        try {
            n = Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return value;
        }
        return n < 10000 ? String.valueOf(n) : (n / 10000) + "万";
    }

    /** This install's device id: a random UUID made on first use and kept in the preferences. */
    public static synchronized String getDeviceUUid() {
        com.quararen.ut.SpUtil sp = com.quararen.ut.SpUtil.getSp("device");
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            sp.putString("uuid", id);
        }
        return id;
    }
}
