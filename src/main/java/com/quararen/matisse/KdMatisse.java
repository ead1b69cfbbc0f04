/*
 * Chained setters fill the builder's fields, and forResult reads them only when it runs. forResult
 * checks storage permission, loads the gallery items of the chosen types, drops any a filter
 * rejects and shows a multi-choice dialog. The dialog's listener keeps the ticked indices in tick
 * order in picked. openCamera and openAlbum go through start instead, which adds a view-less
 * ResultFragment; it launches the intent in onCreate, passes a RESULT_OK result to the callback
 * and then removes itself.
 */
package com.quararen.matisse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hapi.mediapicker.PickCallback;
import com.hapi.mediapicker.Size;
import com.quararen.matisse.internal.entity.Item;
import com.quararen.matisse.internal.loader.AlbumMediaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The media picker: choose the types, the theme and how many may be picked, then forResult shows
 * the gallery's items of those types as a list to tick; 确定 hands the ticked paths to the
 * callback, 取消 (or closing it) cancels. Without storage permission the callback hears which one.
 * openCamera and openAlbum take one picture with the system's camera or gallery instead: it is
 * copied into the app's cache and its path handed on (the aspect asked for is where a crop would
 * go; the picture is given as taken).
 */
public final class KdMatisse {
    private final Activity activity;
    /**
     * Defaults to every type and a single pick, so forResult works without calling choose or
     * maxSelectable.
     */
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private int themeId;
    private int maxSelectable = 1;
    private boolean countable;
    private float thumbnailScale = 0.5f;
    private boolean mediaTypeExclusive;
    private final List<com.quararen.matisse.filter.Filter> filters = new ArrayList<>();

    public KdMatisse(Activity activity) {
        this.activity = activity;
    }

    /** The types offered; mediaTypeExclusive: pictures and videos are not picked together. */
    public KdMatisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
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

    /** Items the filter finds a cause against are not offered. */
    public KdMatisse addFilter(com.quararen.matisse.filter.Filter filter) {
        filters.add(filter);
        return this;
    }

    public void forResult(PickCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without the permission no items are loaded and no dialog shows; the callback only gets
        // the permission's name.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissonNotGet(permission);
            return;
        }
        List<Item> items = AlbumMediaLoader.load(mimeTypes);
        for (com.quararen.matisse.filter.Filter filter : filters) {
            // An item goes when the filter returns any cause, so later filters never see items an
            // earlier one removed.
            items.removeIf(item -> filter.filter(activity, item) != null);
        }
        String[] names = new String[items.size()];
        // Only the file name is shown, so two files with the same name in different folders look
        // alike in the list.
        for (int i = 0; i < names.length; i++) names[i] = new File(items.get(i).path).getName();
        boolean[] checked = new boolean[items.size()];
        List<Integer> picked = new ArrayList<>();
        // A one-element array lets the lambdas reach the dialog built after them; they only run
        // once it is shown, so dialog[0] is set by then.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(activity, themeId)
                .setTitle(countable ? "0/" + maxSelectable : "选择")
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                    // The list has already ticked the row itself, so a refused tick is undone in
                    // both checked and the list view. With a maximum of 2 and picks [3, 5],
                    // ticking row 7 is undone and picked stays [3, 5].
                    if (isChecked && picked.size() >= maxSelectable) {
                        checked[which] = false;
                        dialog[0].getListView().setItemChecked(which, false);
                        Toast.makeText(activity, "最多只能选择" + maxSelectable + "个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first pick is compared, and every later pick had to match it, so
                    // all picks share one kind.
                    if (isChecked && mediaTypeExclusive && !picked.isEmpty()
                            && isVideo(items.get(picked.get(0)).path) != isVideo(items.get(which).path)) {
                        checked[which] = false;
                        dialog[0].getListView().setItemChecked(which, false);
                        Toast.makeText(activity, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isChecked) picked.add(which);
                    else picked.remove(Integer.valueOf(which));
                    if (countable) dialog[0].setTitle(picked.size() + "/" + maxSelectable);
                })
                .setPositiveButton("确定", (d, w) -> {
                    List<String> paths = new ArrayList<>();
                    // Paths come in the order they were ticked, not in list order.
                    for (int i : picked) paths.add(items.get(i).path);
                    // Confirming with nothing ticked reports a cancel rather than an empty
                    // success.
                    if (paths.isEmpty()) callback.onCancel();
                    else callback.onSuccess(paths);
                })
                .setNegativeButton("取消", (d, w) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        dialog[0].show();
    }

    public void openCamera(Size size, PickCallback callback) {
        // The timestamp gives each shot its own file in the cache directory, and FileProvider
        // exposes it to the camera app through the output uri.
        File file = new File(activity.getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), data -> {
            // The camera writes straight to the file, so success is judged by a non-empty file. An
            // empty or missing file calls neither onSuccess nor onCancel.
            if (file.exists() && file.length() > 0) callback.onSuccess(Collections.singletonList(file.getPath()));
        });
    }

    public void openAlbum(Size size, PickCallback callback) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), data -> {
            // A result without a content uri ends without any callback.
            if (data == null || data.getData() == null) return;
            File file = new File(activity.getCacheDir(), "album-" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, so the loop stops there and writes
                // only the n bytes each read filled.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException | NullPointerException e) {
                return;
            }
            callback.onSuccess(Collections.singletonList(file.getPath()));
        });
    }

    /**
     * The type is guessed from the extension alone, so a name with no known type counts as a
     * picture.
     */
    private static boolean isVideo(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("video/");
    }

    private interface OnResult {
        void onResult(Intent data);
    }

    /**
     * commitNow adds the fragment at once, and its onCreate starts the intent. The cast requires
     * the activity to be a FragmentActivity.
     */
    private void start(Intent intent, OnResult onResult) {
        ResultFragment host = new ResultFragment();
        host.intent = intent;
        host.onResult = onResult;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(host, "kd-matisse").commitNow();
    }

    /** Starts the picker and hears its result, then removes itself. */
    public static class ResultFragment extends Fragment {
        Intent intent;
        OnResult onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are only set by start, so a fragment made any other way has no intent and
            // starts nothing.
            if (intent != null) startActivityForResult(intent, 7001);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK answer to request 7001 reaches onResult; a cancelled pick just
            // removes the fragment.
            if (requestCode == 7001 && resultCode == Activity.RESULT_OK && onResult != null) onResult.onResult(data);
            // The fragment is removed after any result, so each one serves a single launch.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
