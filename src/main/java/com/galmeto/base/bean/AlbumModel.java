package com.galmeto.base.bean;

/**
 * A photo or video of a user's album (media/getUserMedia).
 */
public class AlbumModel {
    private String media_id;

    public String getMedia_id() {
        return media_id;
    }
}
