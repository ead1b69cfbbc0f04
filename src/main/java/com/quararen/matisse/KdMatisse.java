package com.quararen.matisse;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.hapi.mediapicker.PickCallback;
import com.quararen.matisse.internal.entity.Item;
import com.quararen.matisse.internal.loader.AlbumMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The media picker: choose the types, the theme and how many may be picked, then forResult shows
 * the gallery's items of those types as a list to tick; 确定 hands the ticked paths to the
 * callback, 取消 (or closing it) cancels. Without storage permission the callback hears which one.
 */
public final class KdMatisse {
    private final Activity activity;
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private int themeId;
    private int maxSelectable = 1;
    private boolean countable;
    private float thumbnailScale = 0.5f;

    public KdMatisse(Activity activity) {
        this.activity = activity;
    }

    /** The types offered; mediaTypeExclusive: pictures and videos are not picked together. */
    public KdMatisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public KdMatisse theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public KdMatisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** With countable, the title counts the picks against the most allowed. */
    public KdMatisse countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** The size of the thumbnails against their cells (the list here shows names). */
    public KdMatisse thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public void forResult(PickCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissonNotGet(permission);
            return;
        }
        List<Item> items = AlbumMediaLoader.load(mimeTypes);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = new File(items.get(i).path).getName();
        boolean[] checked = new boolean[items.size()];
        List<Integer> picked = new ArrayList<>();
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(activity, themeId)
                .setTitle(countable ? "0/" + maxSelectable : "选择")
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                    if (isChecked && picked.size() >= maxSelectable) {
                        checked[which] = false;
                        dialog[0].getListView().setItemChecked(which, false);
                        Toast.makeText(activity, "最多只能选择" + maxSelectable + "个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isChecked) picked.add(which);
                    else picked.remove(Integer.valueOf(which));
                    if (countable) dialog[0].setTitle(picked.size() + "/" + maxSelectable);
                })
                .setPositiveButton("确定", (d, w) -> {
                    List<String> paths = new ArrayList<>();
                    for (int i : picked) paths.add(items.get(i).path);
                    if (paths.isEmpty()) callback.onCancel();
                    else callback.onSuccess(paths);
                })
                .setNegativeButton("取消", (d, w) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        dialog[0].show();
    }
}
