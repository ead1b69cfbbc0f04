// Stand-in for libpag's PAGImage (org.libpag, native image for a PAG image slot): keeps the path it was made from.
package org.libpag;

public class PAGImage {
    private final String path;

    private PAGImage(String path) {
        this.path = path;
    }

    public static PAGImage FromPath(String path) {
        return new PAGImage(path);
    }

    public String path() {
        return path;
    }
}
