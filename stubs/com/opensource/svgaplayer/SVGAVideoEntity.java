// Stand-in for SVGAPlayer-Android's parsed animation (com.opensource.svgaplayer, not served): it holds the file's bytes; no frames are decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] bytes;

    public SVGAVideoEntity(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
