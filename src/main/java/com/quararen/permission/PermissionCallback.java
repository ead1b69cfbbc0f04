package com.quararen.permission;

/**
 * The answer to a permission request: all granted, or the first one denied (with a tip).
 */
public interface PermissionCallback {
    void onDenied(String deniedPermission, String tips);

    void onGranted();
}
