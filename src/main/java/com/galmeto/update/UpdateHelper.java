/*
 * Compares the server's version code with the installed one. A newer version opens a dialog whose
 * update button opens the download URL; otherwise an optional toast shows and the onLatest
 * callback runs. A forced update cannot be cancelled or put off.
 */
package com.galmeto.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * The version check: a newer version than the installed one is offered in a dialog whose
 * button opens its download; otherwise, when asked by the user (showLatest), a toast says the app
 * is up to date.
 */
public class UpdateHelper {
    private AlertDialog dialog;

    public void startCheck(Context context, UpDataModel model, Runnable onLatest, boolean showLatest) {
        if (context == null) {
            return;
        }
        // Equal codes count as up to date: installed 42 and offered 42 take this path, as does a
        // null model.
        if (model == null || model.getVersion_code() <= installedCode(context)) {
            if (showLatest) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            if (onLatest != null) {
                onLatest.run();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + model.getVersion_name())
                .setMessage(model.getContent())
                .setCancelable(model.getIs_force() != 1)
                .setPositiveButton("立即更新", (d, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()))));
        if (model.getIs_force() != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
        if (model.getIs_force() == 1) {
            // The replaced click listener keeps the forced dialog open after the download starts,
            // since the builder's button would dismiss it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()))));
        }
    }

    static int installedCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reads as 0, so any positive offered code counts as newer.
            return 0;
        }
    }
}
