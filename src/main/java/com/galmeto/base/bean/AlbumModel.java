package com.galmeto.base.bean;

/**
 * A photo or video of a user's album (media/getUserMedia).
 */
public class AlbumModel {
    private String media_id;
    private String path;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
