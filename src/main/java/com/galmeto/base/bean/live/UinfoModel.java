package com.galmeto.base.bean.live;

/** A user picked in the room to talk to: type "someone" (@) or a whisper, with the user's id and nickname. */
public class UinfoModel implements java.io.Serializable {
    private String showId;
    private String nickname;
    private String type;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
