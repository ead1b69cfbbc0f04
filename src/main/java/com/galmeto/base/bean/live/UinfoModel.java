package com.galmeto.base.bean.live;

import java.io.Serializable;

/**
 * The user the chat input was opened for (a tap on their name or card): their id (showId), nickname, and type "someone" for an @ mention, otherwise a whisper.
 */
public class UinfoModel implements Serializable {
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
