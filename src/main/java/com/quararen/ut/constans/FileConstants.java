package com.quararen.ut.constans;

import com.quararen.ut.AppCache;

import java.io.File;

/** Where the app keeps its files. */
public class FileConstants {
    /** The folder of the images the app makes (video covers), ending in "/". */
    public static final String IMAGE_DIR = AppCache.getContext().getCacheDir() + File.separator + "image" + File.separator;
}
