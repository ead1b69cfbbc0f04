package com.quararen.base.been;

/**
 * A song of the music library: its id, name and singer and where its file is (path).
 */
public class MusicBean {
    private int id;
    private String name = "";
    private String singer = "";
    private String path = "";
    /** The library's own fields: the file's size in MB, who uploaded it, and the id of a downloaded song (0 for a local one). */
    private String size = "";
    private String uploader = "";
    private int musicId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public String getUploader() {
        return uploader;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }
}
