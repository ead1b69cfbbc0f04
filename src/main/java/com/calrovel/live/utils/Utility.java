package com.calrovel.live.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and clipboard helpers of the calrovel screens.
 */
public class Utility {
    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnectNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The installed version's name, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The day of a time in milliseconds (as text), "yyyy-MM-dd". */
    public static String getStrTime(String millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(Long.parseLong(millis)));
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A count for display: below ten thousand as a whole number, then in 万 (1e4) or 亿 (1e8)
     * with one decimal ("1.5万").
     */
    public static String numformat2(String num) {
        if (num == null || num.trim().isEmpty()) {
            return "0";
        }
        java.math.BigDecimal value;
        try {
            value = new java.math.BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        java.math.BigDecimal wan = new java.math.BigDecimal(10000);
        java.math.BigDecimal yi = new java.math.BigDecimal(100000000);
        if (value.compareTo(yi) >= 0) {
            return value.divide(yi, 1, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "亿";
        }
        if (value.compareTo(wan) >= 0) {
            return value.divide(wan, 1, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
        }
        return value.setScale(0, java.math.RoundingMode.DOWN).toPlainString();
    }

    /** Shows the soft keyboard for the field. */
    public static void openKeybord(android.widget.EditText editText, Context context) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_FORCED);
        }
    }

    /** Hides the soft keyboard of the field. */
    public static void closeKeybord(android.widget.EditText editText, Context context) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * A duration for display in days, hours, minutes and seconds, leading zero units left out:
     * 3725 gives "1小时2分钟5秒", 86400 "1天0小时0分钟0秒".
     */
    public static String formatSeconds(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.append(seconds % 60).append("秒").toString();
    }
}
