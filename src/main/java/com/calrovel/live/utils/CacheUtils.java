/*
 * Measures and empties the app's internal and external cache folders through AppCache's context.
 * getCacheSize sums a recursive walk of both folders, and getCacheSizeFormat scales that total
 * into a two-decimal unit string. clearCache deletes everything beneath each folder but keeps the
 * two folders themselves.
 */
package com.calrovel.live.utils;

import com.quararen.ut.AppCache;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache (its internal and external cache folders): its size and clearing it.
 */
public class CacheUtils {

    public long getCacheSize() {
        return size(AppCache.getContext().getCacheDir()) + size(AppCache.getContext().getExternalCacheDir());
    }

    /** The size as "12.34KB" (B, KB, MB, GB). */
    public String getCacheSizeFormat() {
        double size = getCacheSize();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1,572,864 bytes gives
        // 1536 KB, then 1.5 MB, printed "1.50MB". Anything larger stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public void clearCache() {
        clear(AppCache.getContext().getCacheDir());
        clear(AppCache.getContext().getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for an unreadable directory or an I/O error, and that directory
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Empties a child directory before deleting it, because File.delete fails on a
            // directory that is not empty; for a plain file, listFiles gives null and the
            // recursion returns at once.
            clear(child);
            child.delete();
        }
    }
}
