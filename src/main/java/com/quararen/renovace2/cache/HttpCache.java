package com.quararen.renovace2.cache;

import java.io.File;

import okhttp3.Cache;

public final class HttpCache {
    private static final long MAX_SIZE = 10L * 1024 * 1024;

    private HttpCache() {
    }

    /** A 10 MB OkHttp cache in path; null (no cache) when path is null. */
    public static Cache create(String path) {
        return path == null ? null : new Cache(new File(path), MAX_SIZE);
    }
}
