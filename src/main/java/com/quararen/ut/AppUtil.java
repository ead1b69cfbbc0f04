package com.quararen.ut;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other apps on the device.
 */
public class AppUtil {
    /** The installed version code of this app, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether the app of that package is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
