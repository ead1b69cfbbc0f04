// Stand-in for the audio-room library's room session (com.hapi.asbroom, not served): what the framework needs to know of a room.
package com.hapi.asbroom;

/**
 * A room the audio-room framework can enter: its ids, its IM group, its kind and the user in it.
 */
public abstract class RoomSession {

    public abstract String getRoomId();

    public abstract String getHostUid();

    public abstract String getImGroupId();

    public abstract int getRoomType();

    public abstract int getCharmType();

    public abstract int getMeUid();

    public abstract int getUserType();

    public abstract int getPkStatus();

    public abstract void setPkStatus(int pkStatus);
}
