package com.quararen.base.been.room;

/**
 * The heartbeat's answer: 1 in the room, 2 the seat was lost, 3 the room closed.
 */
public class HeartBeatBean {
    private int user_status;

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }
}
