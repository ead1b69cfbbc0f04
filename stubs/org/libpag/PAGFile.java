// Stand-in for libpag's PAGFile (org.libpag, native PAG file decoder): loads no animation, so it has no text or image slots; replacements are kept as given.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGFile {
    private final String path;
    private final List<PAGText> texts = new ArrayList<>();
    private final List<PAGImage> images = new ArrayList<>();

    private PAGFile(String path) {
        this.path = path;
    }

    /** A path ("assets://name" for an asset, or a file path); the no-op renderer reads nothing from it. */
    public static PAGFile Load(String path) {
        return new PAGFile(path);
    }

    /** An asset of the app's (the no-op renderer reads nothing from it). */
    public static PAGFile Load(android.content.res.AssetManager assets, String name) {
        return new PAGFile("assets://" + name);
    }

    public String path() {
        return path;
    }

    public int numTexts() {
        return texts.size();
    }

    public int numImages() {
        return images.size();
    }

    public PAGText getTextData(int index) {
        return texts.get(index);
    }

    public void replaceText(int index, PAGText text) {
        texts.set(index, text);
    }

    public void replaceImage(int index, PAGImage image) {
        images.set(index, image);
    }
}
