/*
 * A Serializable holder of one pushed danmaku, with plain getters and setters and no logic. The id
 * and level are kept as text, as they arrive.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A danmaku the server pushes (IM normal_viphonor / normal_broadcast): its sender and text (contents).
 */
public class AllDanmuModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    /**
     * The danmaku text shown for the sender.
     */
    private String contents;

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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
