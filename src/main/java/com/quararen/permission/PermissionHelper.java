package com.quararen.permission;

import android.app.Activity;

/**
 * Runtime permission requests for one activity.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
