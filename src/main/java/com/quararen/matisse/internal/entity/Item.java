package com.quararen.matisse.internal.entity;

import com.quararen.matisse.MimeType;

/** One picture or video of the gallery: its path, type and size in bytes. */
public class Item {
    public final String path;
    public final MimeType mimeType;
    public final long size;

    public Item(String path, MimeType mimeType, long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }
}
