package com.quararen.base.been.room;

/**
 * The answer to collecting the room: type 0 collected, 1 no longer; is_send 1 tells the room.
 */
public class FollowResultBean {
    private int type;
    private int is_send;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }
}
