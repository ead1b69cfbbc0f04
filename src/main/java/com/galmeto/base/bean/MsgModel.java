/*
 * Describes one chat-room message as a set of public fields, most of them strings that default to
 * "" so unset text reads as empty rather than null. Several constructors fill different subsets of
 * fields, and three void MsgMode methods overwrite fields on an object that already exists. Five
 * constructors also set isManagerStr from UserInfoManager's login info at construction time, so
 * they depend on a login being present. Any field a chosen constructor does not name keeps its
 * default; for example charm_level stays "0".
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;

import java.io.Serializable;

/**
 * 描述：消息
 */

public class MsgModel implements Serializable {
    //用户等级
    public String level = "";
    // 魅力等级
    public String charm_level = "0";
    //用户id
    public String uid;
    //昵称
    public String nickname;
    //vip等级
    public String vipLevel = "";
    //普通Msg(用户的聊天发言，主播回复(欢迎语)；
    public String normal_Msg = "";
    //爱心消息
    public String n_loveMsg = "";
    //进入直播间
    public String enterRoom = "";
    //上麦(送花、上麦)，下麦
    public String n_SendUid = "";
    //用户关注主播
    public String n_Followuid = "";
    //是否是管理员
    public String isManagerStr = "";
    //是否在使用特权
    public String onuse = "";
    //是否要私聊  指令
    public String whisper_cmd = "";
    //私聊对象id
    public String whisperToId = "";
    //私聊对象昵称
    public String sendToName = "";
    //@对象uid
    public String atString = "";
    //消息中某段文字颜色
    public String nameColor;
    //礼物数量颜色
    public String numColor;
    //vip进场动画
    public String svga;
    //达人标志
    public String   medalImg = "";
    /**
     * Starts null, as uid, nickname, nameColor, numColor and svga do, so these need a null check
     * where the ""-defaulted fields do not.
     */
    public String integral;
    public boolean is_viceAgent = false;
    public int is_tourist = 0;
    /**
     * Starts as an empty FansModel, so fans is non-null unless an overload that takes fans is
     * passed null.
     */
    public NewEnterModel.FansModel fans = new NewEnterModel.FansModel();

    public MsgModel() {

    }

    //复杂聊天内容
    public void MsgMode(String level, String charm_level, String normal_Msg, String enterRoom, String vipLevel,
                    boolean is_viceAgent, int is_tourist) {
        // Not a constructor: it returns void and overwrites these seven fields on an existing
        // instance, leaving fans and every other field as they were.
        this.level = level;
        this.charm_level = charm_level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.vipLevel = vipLevel;
        this.is_viceAgent = is_viceAgent;
        this.is_tourist = is_tourist;

    }

    public void MsgMode(String level, String charm_level, String normal_Msg, String enterRoom, String vipLevel,
                    boolean is_viceAgent, int is_tourist,NewEnterModel.FansModel fans) {
        this.level = level;
        this.charm_level = charm_level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.vipLevel = vipLevel;
        this.is_viceAgent = is_viceAgent;
        this.is_tourist = is_tourist;
        // Replaces the default FansModel with the argument, which may be null.
        this.fans = fans;

    }

    //用户关注主播，上麦，下麦，送花
    public void MsgMode(String level, String charm_level, String n_SendUid, String n_Followuid,
                        String normal_Msg, String vipLevel) {
        // All six parameters are strings in the order level, charm_level, n_SendUid, n_Followuid,
        // normal_Msg, vipLevel, so the compiler cannot catch arguments passed in another order.
        this.level = level;
        this.charm_level = charm_level;
        this.n_SendUid = n_SendUid;
        this.normal_Msg = normal_Msg;
        this.n_Followuid = n_Followuid;
        this.vipLevel = vipLevel;
    }

    //普通消息
    public MsgModel(String normal_Msg) {
        this.normal_Msg = normal_Msg;
    }

    //用户的聊天发言，主播回复(欢迎语)；
    public MsgModel(String level, String charm_level, String vipLevel, String normal_Msg, UserInfoModel infoModel) {
        this.level = level;
        this.charm_level = charm_level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        // getLoginInfo() is dereferenced directly, so it must return non-null or construction
        // throws NullPointerException; the flag follows the logged-in user's ismanager() at this
        // moment, not any argument.
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()){
            this.isManagerStr = "是超管";
        }else {
            this.isManagerStr = "不是超管";
        }
    }

    //用户的聊天发言，主播回复(欢迎语)；
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoModel infoModel, String onuse) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        // No charm_level parameter here, so it stays "0".
        this.onuse = onuse;
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()){
            this.isManagerStr = "是超管";
        }else {
            this.isManagerStr = "不是超管";
        }
    }

    //爱心消息
    public MsgModel(String level, String charm_level, String vipLevel, String normal_Msg, String n_loveMsg) {
        // Passing a literal null as the fifth argument would match both this overload and the
        // UserInfoModel one, which the compiler rejects as ambiguous; writing (String) null
        // selects this one.
        this.level = level;
        this.charm_level = charm_level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.n_loveMsg = n_loveMsg;
    }

    //进入房间
    public MsgModel(String level, String charm_level, String normal_Msg, int is_tourist) {
        // vipLevel is not set here, so it stays "".
        this.level = level;
        this.charm_level = charm_level;
        this.normal_Msg = normal_Msg;
        this.is_tourist = is_tourist;
    }

    /**
     * Sets only the two levels; normal_Msg and the other text fields stay "".
     */
    public MsgModel(String level, String charm_level) {
        this.level = level;
        this.charm_level = charm_level;
    }

    //是否是管理员
    public MsgModel(String level, String vipLevel, String normalMsg, UserInfoModel infoModel) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normalMsg;
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()){
            this.isManagerStr = "是超管";
        }else {
            this.isManagerStr = "不是超管";
        }
    }

    /**
     * 复杂聊天内容
     */
    public MsgModel(String level, String charm_level, String vipLevel, String normal_Msg, String whisper_cmd,
                    String whisperToId, String sendToName, String atString, int is_tourist) {
        // Sets nine fields plus isManagerStr; the next overload does the same and also replaces
        // fans.
        this.level = level;
        this.charm_level = charm_level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()){
            this.isManagerStr = "是超管";
        }else {
            this.isManagerStr = "不是超管";
        }
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
        this.is_tourist = is_tourist;
    }
    /**
     * 复杂聊天内容
     */
    public MsgModel(String level, String charm_level, String vipLevel, String normal_Msg, String whisper_cmd,
                    String whisperToId, String sendToName, String atString, int is_tourist,NewEnterModel.FansModel fans) {
        this.level = level;
        this.charm_level = charm_level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()){
            this.isManagerStr = "是超管";
        }else {
            this.isManagerStr = "不是超管";
        }
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
        this.is_tourist = is_tourist;
        this.fans = fans;
    }
}
