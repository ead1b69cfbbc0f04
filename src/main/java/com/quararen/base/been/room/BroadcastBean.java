/*
 * Plain holder of a gift broadcast's fields, all kept as strings. They are set and read only
 * through the getters and setters, and nothing checks or converts them.
 */
package com.quararen.base.been.room;

/**
 * A gift broadcast: u* is the sender, r* the receiver, show_id the room.
 */
public class BroadcastBean {

    private String uavatar;
    private String unickname;
    private String ravatar;
    private String rnickname;
    private String grab_img;
    /**
     * grab_num is a String, not a number, so callers that count or compare it must parse it
     * themselves and handle a null or non-numeric value.
     */
    private String grab_num;
    /**
     * show_id is a String here, while JoinChatBean.HostInfoBean holds show_id as an int, so
     * matching the two needs a conversion.
     */
    private String show_id;

    public String getUavatar() {
        return uavatar;
    }

    public void setUavatar(String uavatar) {
        this.uavatar = uavatar;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getRavatar() {
        return ravatar;
    }

    public void setRavatar(String ravatar) {
        this.ravatar = ravatar;
    }

    public String getRnickname() {
        return rnickname;
    }

    public void setRnickname(String rnickname) {
        this.rnickname = rnickname;
    }

    public String getGrab_img() {
        return grab_img;
    }

    public void setGrab_img(String grab_img) {
        this.grab_img = grab_img;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
