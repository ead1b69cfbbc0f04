// Stand-in for the device's gallery (the media store the picker reads): the files under the
// shared Pictures, DCIM and Movies folders.
package com.quararen.matisse.internal.loader;

import android.os.Environment;

import com.quararen.matisse.MimeType;
import com.quararen.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AlbumMediaLoader {
    private AlbumMediaLoader() {
    }

    /** The gallery's files of these types, newest first. */
    public static List<Item> load(Set<MimeType> types) {
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<Item> items = new ArrayList<>();
        for (File f : files) {
            for (MimeType type : types) {
                if (type.checkType(f.getPath())) {
                    items.add(new Item(f.getPath(), type, f.length()));
                    break;
                }
            }
        }
        return items;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else out.add(f);
        }
    }
}
