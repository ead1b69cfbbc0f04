package com.calrovel.live.room.listener;

/**
 * What a live room's fragment asks of the activity showing it.
 */
public interface BaseRoomInterface {
    /** Leaves the room (closeActivity: the activity too). */
    void closeRoom(boolean closeActivity);

    /** Leaves the room because the account was taken off line, with the reason. */
    void closeRoomLogin(String msg);
}
