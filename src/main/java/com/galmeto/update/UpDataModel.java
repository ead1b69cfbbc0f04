package com.galmeto.update;

/**
 * The newest version of the app (/app/getVersion): its code and name, where to get it, what is
 * new, and whether the update is forced (1).
 */
public class UpDataModel {
    private int version_code;
    private String version_name;
    private String url;
    private String content;
    private int is_force;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getIs_force() {
        return is_force;
    }
}
