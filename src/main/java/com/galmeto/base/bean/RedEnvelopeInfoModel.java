/*
 * Holds the room's goddess red envelope: a string id and flag, and int status, time and
 * goddessRedPack, each with a plain getter and setter. It is Serializable, so it can go into a
 * Bundle whole.
 */
package com.galmeto.base.bean;

/** The goddess red envelope of the room. */
public class RedEnvelopeInfoModel implements java.io.Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The int fields stay 0 when they are not set, so an absent value reads the same as a real 0.
     */
    private int status;
    private int time;
    private String flag;
    private int goddessRedPack;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getGoddessRedPack() {
        return goddessRedPack;
    }

    public void setGoddessRedPack(int goddessRedPack) {
        this.goddessRedPack = goddessRedPack;
    }
}
