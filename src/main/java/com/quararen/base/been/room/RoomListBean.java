/*
 * Holds one page of rooms and its npi value as plain fields.
 */
package com.quararen.base.been.room;

/**
 * One page of the voice room list.
 */
public class RoomListBean {
    /**
     * Starts as an empty ArrayList, so a fresh bean returns an empty list rather than null until
     * setList puts another in.
     */
    private java.util.List<com.quararen.base.been.ChatRoomInfo> list = new java.util.ArrayList<>();
    private int npi;

    public java.util.List<com.quararen.base.been.ChatRoomInfo> getList() {
        return list;
    }

    public void setList(java.util.List<com.quararen.base.been.ChatRoomInfo> list) {
        this.list = list;
    }

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }
}
