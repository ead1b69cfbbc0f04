/*
 * A Serializable holder of one game reward danmaku, with plain getters and setters. The game is an
 * int code, while the coins and ids are kept as text, as they arrive.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A game's reward danmaku (IM): who won how many coins in which game (gameType 1 bee, 2 eggs, 3 three kingdoms...).
 */
public class GameDanmakuModel implements Serializable {
    /**
     * Game code as in the class comment; readers choose the text by it.
     */
    private int gameType;
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    /**
     * The coins won, kept as text, so readers display it rather than compute with it.
     */
    private String coin;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
