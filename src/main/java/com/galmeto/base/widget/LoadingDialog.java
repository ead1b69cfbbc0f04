/*
 * Keeps at most one loading dialog, shared through a single instance: showing a new one first
 * cancels the old one. Each dialog is tied to its activity by an application lifecycle callback
 * that cancels it when that activity is destroyed. The Context overload walks wrapped contexts
 * down to their activity before showing.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A small non-cancelable dialog with a spinner and an optional message.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;
    private Application watchedApp;
    private Application.ActivityLifecycleCallbacks callbacks;

    /** The shared dialog, for screens that open and close it from different places. */
    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(@Nullable Activity activity) {
        showLoadingDialog(activity, null);
    }

    /** For a view's context: the dialog opens on the activity the context wraps. */
    public void showLoadingDialog(@Nullable Context context) {
        // A view's context is often a wrapper around the activity. Unwrapping stops at the first
        // activity, or at a context that is no wrapper, which leaves null and shows nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        showLoadingDialog(context instanceof Activity ? (Activity) context : null, null);
    }

    public void showLoadingDialog(@Nullable Activity activity, @Nullable String msg) {
        // A missing or finishing activity gets no dialog, since it is about to go away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismisses any earlier dialog and unregisters its lifecycle watch, so the old callback
        // does not stay registered next to the new one.
        cancelLoadingDialog();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(activity);
            text.setText(msg);
            box.addView(text);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(box);
        // Back presses and outside touches do not close it; it closes through cancelLoadingDialog,
        // which the destruction of its activity also triggers.
        dialog.setCancelable(false);
        dialog.show();
        watch(activity);
    }

    private void watch(final Activity activity) {
        watchedApp = activity.getApplication();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    cancelLoadingDialog();
                }
            }
        };
        watchedApp.registerActivityLifecycleCallbacks(callbacks);
    }

    public void cancelLoadingDialog() {
        // The null checks let this run when nothing is showing. The callback is unregistered from
        // the same application it was registered with.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (callbacks != null) {
            watchedApp.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
            watchedApp = null;
        }
    }
}
