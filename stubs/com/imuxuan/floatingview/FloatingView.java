// Stand-in for imuxuan's FloatingView (com.imuxuan:floatingview), which no registry serves.
package com.imuxuan.floatingview;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The app-wide floating view follows the activity in front: attach on its resume, detach on its
 * destroy. No floating view is set here, so it only tracks that activity.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();
    private WeakReference<Activity> attached = new WeakReference<>(null);

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView attach(Activity activity) {
        attached = new WeakReference<>(activity);
        return this;
    }

    public FloatingView detach(Activity activity) {
        if (attached.get() == activity) {
            attached = new WeakReference<>(null);
        }
        return this;
    }
}
