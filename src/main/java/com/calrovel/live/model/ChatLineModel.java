package com.calrovel.live.model;

import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.utils.JsonUtil;

import java.io.Serializable;

/**
 * One line of the room chat. userAction says what kind of line it is (260 speech, 261 joined,
 * 262 left, 10 announcement, 208/281 game lines, 278 welcome, 283 red bag...); msg carries the
 * speaker's {@link MsgModel} as JSON. Special lines (isSpecial 1) show normal_Msg as it is.
 */
public class ChatLineModel implements Serializable {
    public int userAction;
    public String nickName;
    public String vipLevel;
    public int userId;
    public String headPic;
    public int goodnum_type;
    public int isPotential;
    public int isgoddesslabel;
    public int newLabel;
    public Boolean isnewviplabel;
    public int topPK;
    public int topPK_user;
    public int fans_level;
    public String fans_name;
    public String msg;
    public String normal_Msg;
    public int isSpecial;
    public int announceType;
    public int speak_type;

    /** A line of the single-dog game's result. */
    public ChatLineModel setRoomDogFinishModel(String mes) {
        this.isSpecial = 1;
        this.userAction = 208;
        this.normal_Msg = mes;
        return this;
    }

    /** A line of the single-dog game while it runs. */
    public ChatLineModel setRoomDogDoingModel(String mes) {
        this.isSpecial = 1;
        this.userAction = 281;
        this.normal_Msg = mes;
        return this;
    }

    /** A user left the room (type is the line's action, msg their message JSON). */
    public ChatLineModel setExitRoomMedel(UserInfoModel model, int type, String msg) {
        this.userAction = type;
        this.nickName = model.getNickname();
        this.userId = model.getUid();
        this.vipLevel = model.getVip_level();
        this.headPic = model.getAvatar();
        this.msg = msg;
        return this;
    }

    /** An announcement line in the style of type (1, 2 or other). */
    public ChatLineModel setRoomAnnounceModel(String announce, int type) {
        this.userAction = 10;
        this.announceType = type;
        this.msg = JsonUtil.getInstance().toJson(new MsgModel(announce));
        return this;
    }
}
