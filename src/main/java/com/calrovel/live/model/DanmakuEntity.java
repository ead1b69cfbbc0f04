package com.calrovel.live.model;

import com.galmeto.base.bean.user.UserInfoModel;

import java.io.Serializable;

/**
 * One danmaku: who sent it (id, nickname, head picture, level) and its text; type and danmuType
 * say what kind it is (0 a room danmaku, 1 a broadcast; "viphonor"...), freebarrage 1 when a fan
 * card paid for it.
 */
public class DanmakuEntity implements Serializable {
    public String userId;
    public String nickName;
    public String headPic;
    public String level;
    public String msg;
    public int type;
    public String danmuType;
    public int freebarrage;

    /** A danmaku the user sends: their card and the text. */
    public DanmakuEntity Danmaku(UserInfoModel user, String msg, int type, int freebarrage) {
        if (user != null) {
            this.userId = String.valueOf(user.getUid());
            this.nickName = user.getNickname();
            this.headPic = user.getAvatar();
            this.level = user.getLevel();
        }
        this.msg = msg;
        this.type = type;
        this.freebarrage = freebarrage;
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDanmuType(String danmuType) {
        this.danmuType = danmuType;
    }
}
