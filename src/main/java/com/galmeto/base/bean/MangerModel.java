package com.galmeto.base.bean;

/**
 * A room manager (/live/groupmanage).
 */
public class MangerModel {
    private int uid;

    public int getUid() {
        return uid;
    }
}
