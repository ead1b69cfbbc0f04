package com.galmeto.base.bean;

/**
 * An official message (/q100/sysPageInfo): a system message (type 1) or an announcement in HTML.
 */
public class OfficeMsgListModel {
    private int id;
    private String title;
    private String contents;
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getTime() {
        return time;
    }
}
