/*
 * Holds one room PK's state as plain fields, with getters and setters and no logic. It is
 * Serializable and every field is a String or a primitive, so default Java serialization can write
 * it whole. JoinChatBean holds one as pk_info, and PkInfoMsg carries one beside a message.
 */
package com.quararen.base.been.room;

/**
 * A room PK's state: the sides, the timer, who started it and the MVP.
 */
public class PkInfoBean implements java.io.Serializable {
    private String red;
    private String blue;
    /**
     * The amounts are ints here, unlike the String amounts in EnterRoomBean.RoomPkInfoBean, so
     * moving values between the two needs a conversion.
     */
    private int red_amount;
    private int blue_amount;
    private int pk_status;
    private int pk_time_rest;
    /**
     * serial_number is the only long field; the user ids below are ints.
     */
    private long serial_number;
    private int mvp_uid;
    private int pk_start_uid;

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public int getRed_amount() {
        return red_amount;
    }

    public void setRed_amount(int red_amount) {
        this.red_amount = red_amount;
    }

    public int getBlue_amount() {
        return blue_amount;
    }

    public void setBlue_amount(int blue_amount) {
        this.blue_amount = blue_amount;
    }

    public int getPk_status() {
        return pk_status;
    }

    public void setPk_status(int pk_status) {
        this.pk_status = pk_status;
    }

    public int getPk_time_rest() {
        return pk_time_rest;
    }

    public void setPk_time_rest(int pk_time_rest) {
        this.pk_time_rest = pk_time_rest;
    }

    public long getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(long serial_number) {
        this.serial_number = serial_number;
    }

    public int getMvp_uid() {
        return mvp_uid;
    }

    public void setMvp_uid(int mvp_uid) {
        this.mvp_uid = mvp_uid;
    }

    public int getPk_start_uid() {
        return pk_start_uid;
    }

    public void setPk_start_uid(int pk_start_uid) {
        this.pk_start_uid = pk_start_uid;
    }
}
