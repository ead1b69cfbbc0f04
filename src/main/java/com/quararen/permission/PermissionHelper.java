/*
 * Asks Android for runtime permissions on behalf of one activity and reports a single answer to a
 * PermissionCallback. request drops the permissions already granted. If any remain, it adds a
 * view-less RequestFragment that holds the missing names and the callback. That fragment asks in
 * onStart and removes itself after the system answers.
 */
package com.quararen.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permission requests for one activity.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the permissions not granted yet; the callback hears onGranted when all are, or
     * onDenied with the first one refused.
     */
    public void request(Iterator<String> permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        while (permissions.hasNext()) {
            String permission = permissions.next();
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, for example when every permission is already granted or the
        // iterator is empty, onGranted runs before request returns and no dialog appears.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Without a FragmentActivity there is no fragment manager to host the asking fragment, so
        // the first missing permission is reported as denied without asking.
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied(missing.get(0), null);
            return;
        }
        // Both fields are set before the commit, so the fragment already has them when its onStart
        // runs later.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** A view-less fragment that asks the system and hears its answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            // Cleared after asking, so a later onStart, such as when the activity returns to the
            // front, does not ask a second time.
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // Keeps the first permission, in result order, that was not granted; only that one is
            // reported, and always with a null tip.
            String denied = null;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED && denied == null) denied = names[i];
            }
            if (callback != null) {
                if (denied == null) callback.onGranted(); else callback.onDenied(denied, null);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
