/*
 * Holds one shared content in fields fixed by the constructor, except the thumbnail bytes, which
 * stay null until a platform sets them. Subclasses change only the media type they report, and
 * this base reports TEXT, so a platform chooses how to build its request from getMediaType.
 */
package com.quararen.lib_multi_share.content;

/**
 * A shared content: title, text, link, image (by URL or local path) and the thumbnail's bytes. This
 * base kind is a text.
 */
public class BaseShareContent {
    private final String title;
    private final String text;
    private final String targetUrl;
    private final String imageUrl;
    private final String imagePath;
    /**
     * Left non-final so that WxPlatform can fill it on its worker thread, after fetching the
     * thumbnail and before building the request.
     */
    private byte[] thumbData;

    public BaseShareContent(String title, String text, String targetUrl, String imageUrl, String imagePath) {
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
    }

    public MediaType getMediaType() {
        return MediaType.TEXT;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }
}
