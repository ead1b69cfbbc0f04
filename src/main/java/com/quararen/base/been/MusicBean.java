package com.quararen.base.been;

/**
 * A song of the music library: its id, name and singer and where its file is (path).
 */
public class MusicBean {
    private int id;
    private String name = "";
    private String singer = "";
    private String path = "";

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
}
