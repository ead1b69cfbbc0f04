// Stand-in for the audio-room library's room session (com.hapi.asbroom, not served): the room the user is in.
package com.hapi.asbroom;

public class RoomSession {
    private String roomId = "";

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
