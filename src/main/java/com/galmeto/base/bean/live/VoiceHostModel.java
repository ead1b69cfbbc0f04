/*
 * Holds one voice room's id, name, cover, online count and open flag as plain fields, each with a
 * getter and setter. Nothing is checked or converted, so a field left out of the data reads as
 * null for the strings and 0 for the ints.
 */
package com.galmeto.base.bean.live;

/**
 * A voice room as the voice-room lists send it.
 */
public class VoiceHostModel {

    private String chat_room_id;
    private String room_name;
    private String room_cover;
    private int online_num;
    /**
     * 1 while the room is open (a party room shows "暂未开播" otherwise).
     */
    private int is_true;

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    /**
     * An absent value reads 0, which is not 1, so such a room counts as not open.
     */
    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }
}
