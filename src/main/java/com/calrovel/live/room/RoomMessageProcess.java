/*
 * Turns raw instant-messaging payloads for a live room into calls on a RoomGroupMsgListener.
 * System messages arrive either as a pipe-delimited login greeting or as a Base64 string that
 * decodes to JSON with a type and a msgBody, and receiveGroupSystemMsg switches on that type. Room
 * messages arrive with a numeric code, and receiveRoomGroupMsg switches on that code. Many
 * branches compare ids from UserInfoManager to decide whether a message targets the signed-in
 * user. A few branches write shared App fields or start a log upload instead of calling the
 * listener. The listener, context and room id are fixed at construction, and setChatRoomId can
 * later replace the room id that the forced-offline check reads.
 */
package com.calrovel.live.room;

import android.content.Context;

import com.kding.cos.KdingCosManager;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AnchorTaskModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.MsgJinBoMode;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no queue or thread of its own: each receive call is handled in full before it returns, so
 * listener callbacks run on whatever thread delivers the message.
 */
public class RoomMessageProcess {

    /**
     * Callbacks invoked by the two receive methods; depending on the message, a method gets a
     * parsed model, a few fields taken from the payload, a flag, or the raw JSON string for the UI
     * to parse.
     */
    public interface RoomGroupMsgListener {

        /**
         * Receives welcome lines built by welcome, ChatLineModels parsed for codes 260, 266, 278
         * and 283, and lines built from the nested msg object for codes 280 and 281.
         */
        void addChatLine(ChatLineModel chatLineModel);

        /**
         * Receives the untouched payload string of code 268; no fields are extracted before the
         * call.
         */
        void vipEnter(String msg);

        //观察者进入
        void userJoined(ChatLineModel chatLineModel);

        //观察者退出
        void userExit(String id);

        //房间关闭
        void adminCloseRoom(String id);

        //账号被封
        void adminBanAccount(String id);

        //被禁止  time 事件
        void adminBan(String endTime, long time);

        //被踢出房间
        void adminKickUser();

        //禁言
        void adminNoSpeak(String tip);

        //邀请主播连麦
        void onReceiveAnchorPushUser(String chatRoomID, String userID, String userName, String userAvatar, String timStamp);

        //普通用户退出直播
        void MembersOffline(UserInfoModel pushUserInfoModel, int level, String levelName,String msg);

        void onReceivePushUser(
                String userID, String userName, int userLevel, String userAvatar, String city, String timestamp);


        /**
         * Gets the raw payload of code 40001.
         */
        void fansGroupCheckMsg(String fansGroupCheckMsg);

        /**
         * Gets the raw payload of code 40002, the one code whose payload is not first parsed as a
         * ChatLineModel, so it arrives even when that parse would fail.
         */
        void fansGroupPollenMsg(String fansGroupPollenMsg);

        /**
         * Called for code 257 after the model's uid is overwritten with the sender's IM user id
         * minus its prefix.
         */
        void receiveGift(GiftAnimationModel giftAnimationModel);

        /**
         * Same preparation as receiveGift, but reached for code 284.
         */
        void receiveGiftNew(GiftAnimationModel giftAnimationModel);


        /**
         * Gets a model mapped from the msgBody of normal_AnchorTask; a null mapping result skips
         * the call.
         */
        void receiveAnchorTask(AnchorTaskModel anchorTaskModel);

        /**
         * Fed from normal_BeeAwardMsg, where the same msgBody is mapped a second time as this
         * model right after it is handed to addGameRewardDanmu.
         */
        void receiveSportWinning(SportWinningModel sportWinningModel);

        /**
         * Arguments come from the title, msg and time fields of normal_topPKStartAndEnd; optInt
         * turns a missing time into 0.
         */
        void pkTopRaceMessage(String title, String msg, int time);

        /**
         * Receives true for normal_lostRaidersStart and false for normal_lostRaidersEnd.
         */
        void startAndEndRaiderMsg(boolean isStart);

        /**
         * Gets the raw payload of code 90012.
         */
        void updateRoomFansNum(String msg);

        /**
         * Gets the raw payload of code 90006; the PK callbacks that follow likewise get raw
         * payloads, for codes 90008, 90009, 90010, 90011 and 90018 in that order.
         */
        void startPKGroupMessage(String msg);

        void pKPunishGroupMessage(String msg);

        void pKFinishGroupMessage(String msg);

        void pKUnusualFinishGroupMessage(String msg);

        void pKProgressGroupMessage(String msg);

        void startPKAgainGroupMessage(String msg);

        /**
         * Receives the goddess field of normal_pickGoddessAward, or 0 when that field is absent or
         * not numeric.
         */
        void openPickGoddessReward(int time);

        void dogFinishMsg(String msg);

        /**
         * Passed true for code 90001 and false for code 90002.
         */
        void anchorOnLine(boolean mute);

        /**
         * Gets the msgBody string of normal_endLive.
         */
        void anchorOffLine(String msg);

        /**
         * Called from normal_reStartLive with the contents field, only when the uid field equals
         * the signed-in user's id with the IM prefix added.
         */
        void onReceiveRestartLive(String msg);


        /**
         * Called for code 90019; no payload is passed.
         */
        void onCLoseRedBag();

        /**
         * Gets the ChatLineModel parsed for code 279.
         */
        void pollenReceive(ChatLineModel chatLine);

        /**
         * Gets a bean built from the nested msg object of code 90020, filled with its flag,
         * can_get_second and type fields.
         */
        void onSendRedBag(RoomInfoModel.RedPackageQueueBean bean);

        /**
         * Unlike the other string callbacks this one gets the whole decoded JSON, type included,
         * not just msgBody; normal_SystemMessage also reaches it by falling through.
         */
        void onSanGuo(String msg);

        /**
         * Nickname and amount come from normal_sanGuoMsg; a missing amount gives 0.
         */
        void onSanGuoFloat(String nickname, int prize);

        /**
         * Gets the luckcoin string read from the msg object of code 40003.
         */
        void beeStakeMsg(String msg);

        /**
         * Gets a LiveModel mapped from the living field, which sits inside a contents JSON string
         * inside msgBody, plus the nickname and avatar read at that same inner level.
         */
        void onRedBagDelivery(LiveModel liveModel, String name, String avatar);


        /**
         * Gets the raw msgBody of normal_RESETFREEGRAB.
         */
        void reSetFreeGift(String msg);

        /**
         * True mutes the user; false is sent only when the type field of normal_setnospeaking
         * equals cancelglobal, and any other type value counts as a mute.
         */
        void ackstageBan(boolean isExit);

        /**
         * Receives the is_rest flag of normal_REDPOINT, either for every receiver when uid is all,
         * or only for the user whose unprefixed uid matches.
         */
        void showRedPoint(boolean isRed);

        //倒计时中奖
        void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel);

        /**
         * isPick is true for normal_GoddessPrice and false for normal_GoddessLottery; msg is the
         * raw msgBody in both cases.
         */
        void goddessRewardMessage(String msg, boolean isPick);

        //女神之吻
        void goddessKissMessage(String msg);

        /**
         * Gets the raw payload of code 50001.
         */
        void eggyRewardMessage(String msg);

        //水戏
        void beeLuckValue(String msg);

        //转运值
        void eggyLuckValue(String msg);


        /**
         * Called when the uid of normal_waplogin equals the signed-in user's id, compared as sent
         * without adding or removing any prefix.
         */
        void waplogin();


        void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel);

        //直播监察
        void liveMonitoring(String uid, String msg);


        /**
         * isNewUse is true only for normal_bigGrab; before the call the model's type is set to 1,
         * 2 or 3 for bigGrab, luckGrab and fansGrab.
         */
        void addTopDanmu(boolean isNewUse, AllWorldModel allWorldModel);

        /**
         * flag is true for full-server broadcasts from normal_broadcast and false for chat danmaku
         * of code 258, whose entity types are set to 1 and 0 respectively.
         */
        void addQuanzhanDanmu(boolean flag, DanmakuEntity danmakuEntity);

        /**
         * Reached only from normal_viphonor, whose entity has the host URL prefixed to its avatar
         * and the danmu type viphonor.
         */
        void addDanmu(AllDanmuModel allDanmuModel, DanmakuEntity danmakuEntity);

        /**
         * Gets the msg text of the ChatLineModel parsed for code 274.
         */
        void noSpeak(String msg);

        /**
         * Called for code 267 only when the message's msg field equals the signed-in user's id.
         */
        void kickMySelf();

        /**
         * Called from normal_forceOffline when its inner type is 2 and the uid matches the
         * signed-in user.
         */
        void offLine(String msg);

        //连麦
        void onReceiveLinkMicSureToMix(String s);

        /**
         * Called for code 91006; no payload is passed.
         */
        void onReceiveLinkMicFinished();

        /**
         * Gets a MsgModel mapped from the msg string of code 276.
         */
        void enterEffects(MsgModel msg);
        /**
         * The model's gameType is set to 1 for normal_smashEgg, 2 for normal_BeeFloating and 3 for
         * normal_BeeAwardMsg.
         */
        void addGameRewardDanmu(GameDanmakuModel gameDanmakuModel);
    }

    /**
     * May be null; branches that check it drop the message when no listener is set.
     */
    private RoomMessageProcess.RoomGroupMsgListener roomGroupMsgListener;

    /**
     * Compared with the signed-in user's id in the normal_forceOffline type 1 branch;
     * setChatRoomId replaces it.
     */
    private String chatRoomId;

    /**
     * Used only to load the string resources for the mute tips of code 270.
     */
    private Context context;


    /**
     * Stores its three arguments as given; none of them is checked for null.
     */
    public RoomMessageProcess(Context context,RoomMessageProcess.RoomGroupMsgListener listener, String chatRoomId) {
        roomGroupMsgListener = listener;
        this.context = context;
        this.chatRoomId = chatRoomId;
    }



    /**
     * Builds a chat line carrying only an action code and a nickname; the pipe-delimited login
     * messages pass 255, 256 and 257 for weixin, qq and weibo.
     */
    private void welcome(String userName, int model) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = model;
        chatLineModel.nickName = userName;
        if (roomGroupMsgListener != null) {
            roomGroupMsgListener.addChatLine(chatLineModel);
        }
    }

    /**
     * 接收群系统消息
     *
     * @param message
     * @param userID
     */
    public void receiveGroupSystemMsg(String message, String userID) {
        // Handles both formats of system message. Any exception thrown while handling a message,
        // whether from parsing or from a listener call, is caught by the outer try and only
        // printed, so a bad message is dropped without reaching the caller.
        LogUtil.tag("IMLOG:  ").log("群系统消息 receiveGroupSystemMsg-->---" + message);

        try {
            // A message containing a pipe always takes this path; the Base64 branch is tried only
            // when no pipe is present.
            if (message.contains("|")) {
                // split takes a regular expression, so the pipe is escaped; trailing empty fields
                // are dropped, so x|weixin| yields two parts and is rejected by the length check
                // below.
                String[] obj = message.split("\\|");
                // Exactly three parts are needed: the second names the platform and the third is
                // the nickname, so a|qq|Tom gives welcome(Tom, 256); an unknown platform name adds
                // nothing.
                if (obj.length != 3) {
                    return;
                }

                switch (obj[1]) {
                    //微信登录
                    case "weixin":
                        welcome(obj[2], 255);
                        break;
                    //qq登录
                    case "qq":
                        welcome(obj[2], 256);
                        break;
                    //微博登录
                    case "weibo":
                        welcome(obj[2], 257);
                        break;
                }
            } else if (Base64Utils.isCheck(message)) {
                // The decoded bytes are read as UTF-8 JSON holding a type and a msgBody, where
                // msgBody is itself a JSON string that the cases below parse again.
                byte[] bytes = Base64Utils.decode(message);

                String testMessage = null;
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                try {
                    testMessage = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(testMessage);
                    // optString gives an empty string for a missing type, which matches no case
                    // and does nothing.
                    String type = jsonObject.optString("type");
                    String msgBody = jsonObject.optString("msgBody");
                    // The cases are independent except normal_SystemMessage, which has no break
                    // and runs into normal_sanGuo.
                    switch (type) {
                        case "normal_forceOffline":
                            //强制下线
                            LogUtil.tag("IMLOG:  ").log("normal_forceOffline---" + msgBody);
                            JSONObject msgBodyJsonObject = new JSONObject(msgBody);
                            String uid = msgBodyJsonObject.optString("uid");

                            String endType = msgBodyJsonObject.optString("type");
                            String contents = msgBodyJsonObject.optString("contents");
                            long endTime = msgBodyJsonObject.optLong("endTime");

                            // The incoming uid carries the IM prefix and is stripped before it is
                            // compared with the local id; a message for any other user is ignored.
                            String mUid = TCUtils.delImPrefixForString(uid);

                            if (mUid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                //踢下线
                                if (endType.equals("0")) {
                                    roomGroupMsgListener.adminBanAccount(contents);
                                } else if (endType.equals("1")) {
                                    // For type 1 the ban is passed on only when the signed-in
                                    // user's id also equals chatRoomId, and endTime is 0 when
                                    // absent; type values other than 0, 1 and 2 do nothing.
                                    if (UserInfoManager.INSTANCE.getUserIdtoString().equals(chatRoomId)) {
                                        roomGroupMsgListener.adminBan(contents, endTime);
                                    }
                                } else if (endType.equals("2")) {
                                    roomGroupMsgListener.offLine(contents);
                                }
                            }

                            break;
                        case "normal_SystemMessage":
                            //全局消息边框(0) 当前用户(1)
                            String jsonUid = new JSONObject(msgBody).optString("uid");
                            // The empty branch skips the flag for messages addressed to another
                            // user; a uid equal to the user's own id or to 0 sets the shared
                            // App.is_new_message to 1, and in every case control then reaches
                            // onSanGuo.
                            if (!jsonUid.equals(UserInfoManager.INSTANCE.getUserIdtoString()) && !jsonUid.equals("0")) {

                            } else {
                                App.is_new_message = 1;
                            }
                            //没有 break，继续执行 normal_sanGuo
                        case "normal_sanGuo":
                            // testMessage, the full decoded JSON, is passed here rather than
                            // msgBody.
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.onSanGuo(testMessage);
                            }
                            break;
                        case "normal_red_package":
                            if (roomGroupMsgListener != null) {
                                //直播横幅

                                String redContents = new JSONObject(msgBody).optString("contents");
                                // contents is a second nested JSON string; an invalid one throws
                                // JSONException, caught after the switch, so no banner is shown.
                                JSONObject jsonObject1 = new JSONObject(redContents);

                                String living = jsonObject1.optString("living");
                                String nickname = jsonObject1.optString("nickname");
                                String avatar = jsonObject1.optString("avatar");
                                LiveModel liveBean = JsonUtil.getInstance().fromJson(living, LiveModel.class);
                                roomGroupMsgListener.onRedBagDelivery(liveBean, nickname, avatar);
                            }
                            break;

                        case "normal_sanGuoMsg":
                            if (roomGroupMsgListener != null) {
                                // msgBody is parsed once for each field it supplies.
                                String nickname = new JSONObject(msgBody).optString("nickname");
                                int prize = new JSONObject(msgBody).optInt("amount");
                                roomGroupMsgListener.onSanGuoFloat(nickname, prize);
                            }
                            break;
                        case "normal_outLiveSendMsg":
                            //退出房间
                            JSONObject jsonOut = new JSONObject(msgBody);
                            UserInfoModel pushUserInfoModel = new UserInfoModel();
                            // optString returns an empty string for a missing uid,
                            // Integer.parseInt then throws NumberFormatException, and the outer
                            // catch swallows it, so MembersOffline is not called.
                            pushUserInfoModel.setUid(Integer.parseInt(jsonOut.optString("uid")));
                            pushUserInfoModel.setNickname(jsonOut.optString("nickname"));
                            pushUserInfoModel.setLevel(jsonOut.optString("level"));
                            pushUserInfoModel.setVip_level(jsonOut.optString("vipLevel"));
                            pushUserInfoModel.setGoodnum_type(jsonOut.optInt("goodnum_type"));
                            pushUserInfoModel.setIsnewviplabel(jsonOut.optBoolean("isnewviplabel"));
                            pushUserInfoModel.setIsgoddesslabel(jsonOut.optInt("isgoddesslabel"));
                            pushUserInfoModel.setIsgoddesslabel(jsonOut.optInt("isgoddesslabel"));
                            pushUserInfoModel.setIsgoddesslabel(jsonOut.optInt("isgoddesslabel"));

                            // Fan-group level and name come from the same body; optInt yields 0
                            // when fans_level is missing.
                            int levelOut = jsonOut.optInt("fans_level");
                            String names = jsonOut.optString("fans_name");

                            //退出房间
                            if (roomGroupMsgListener != null) {
                                // The last argument is the userID passed into this method, not a
                                // field of the message.
                                roomGroupMsgListener.MembersOffline(pushUserInfoModel, levelOut, names, userID);
                            }
                            break;
                        case "normal_pickGoddessAward":
                            //打开超级抽奖
                            roomGroupMsgListener.openPickGoddessReward(new JSONObject(msgBody).optInt("goddess"));
                            break;
                        case "normal_sendMsgtoUser":
                            //直播监察
                            LogUtil.tag("IMLOG:  ").log("直播监察-->---");
                            JSONObject json_sendMsgtoUser = new JSONObject(msgBody);
                            String sendUid = json_sendMsgtoUser.optString("uid");
                            String sendContents = json_sendMsgtoUser.optString("contents");
                            roomGroupMsgListener.liveMonitoring(sendUid, sendContents);
                            break;
                        case "normal_setnospeaking":
                            //禁言，取消禁言
                            JSONObject jsonObj = new JSONObject(msgBody);
                            String uuid = jsonObj.optString("uid");
                            String type_setnospeaking = jsonObj.optString("type");
                            // The incoming uid keeps its prefix here, so the local id has the IM
                            // prefix added before comparing, the reverse of the forced-offline
                            // case.
                            if (uuid.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                if (type_setnospeaking.equals("cancelglobal")) {
                                    //取消禁言
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.ackstageBan(false);
                                    }
                                } else {
                                    //禁言
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.ackstageBan(true);
                                    }
                                }
                            }
                            break;
                        case "normal_REDPOINT":
                            JSONObject resetRedPoint = new JSONObject(msgBody);
                            String user_id = resetRedPoint.optString("uid");
                            boolean is_rest = resetRedPoint.optBoolean("is_rest");
                            // The literal all targets every receiver; any other value is treated
                            // as one prefixed user id.
                            if (user_id.equals("all")) {
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.showRedPoint(is_rest);
                                }
                            } else {
                                String userId = TCUtils.delImPrefixForString(user_id);
                                if (roomGroupMsgListener != null && userId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                    roomGroupMsgListener.showRedPoint(is_rest);
                                }
                            }
                            break;
                        case "normal_RESETFREEGRAB":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.reSetFreeGift(msgBody);
                            }
                            break;

                        case "normal_GoddessPrice":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessRewardMessage(msgBody, true);
                            }

                            break;

                        case "normal_viphonor":
                            //使用自己封装的弹幕,直接显示弹幕内容
                            AllDanmuModel vippushUserInfoModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                            if (vippushUserInfoModel != null) {
                                DanmakuEntity danmakuContent1 = new DanmakuEntity();
                                // The host URL is prepended to the avatar here, while the
                                // broadcast case below uses the avatar as sent.
                                danmakuContent1.setHeadPic(AppConfig.HOST_URL + vippushUserInfoModel.getAvatar());
                                danmakuContent1.setMsg(vippushUserInfoModel.getContents());
                                danmakuContent1.setUserId(vippushUserInfoModel.getUid());
                                danmakuContent1.setLevel(vippushUserInfoModel.getLevel());
                                danmakuContent1.setNickName(vippushUserInfoModel.getNickname());
                                // Type 1 is shared with broadcast danmaku, while chat danmaku of
                                // code 258 get type 0.
                                danmakuContent1.setType(1);
                                danmakuContent1.setDanmuType("viphonor");
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.addDanmu(vippushUserInfoModel, danmakuContent1);
                                }
                            }

                            break;
                        case "normal_broadcast":
                            //用于显示全服广播弹幕
                            AllDanmuModel allDanmuModel_ = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                            if (allDanmuModel_ != null) {
                                DanmakuEntity danmakuContent_ = new DanmakuEntity();
                                danmakuContent_.setHeadPic(allDanmuModel_.getAvatar());
                                danmakuContent_.setMsg(allDanmuModel_.getContents());
                                danmakuContent_.setUserId(allDanmuModel_.getUid());
                                danmakuContent_.setLevel(allDanmuModel_.getLevel());
                                danmakuContent_.setNickName(allDanmuModel_.getNickname());
                                danmakuContent_.setType(1);
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.addQuanzhanDanmu(true, danmakuContent_);
                                }
                            }

                            break;
                        case "normal_bigGrab":
                            AllWorldModel allWorldModel1 = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel1 != null) {
                                // Types 1, 2 and 3 record which of the three grab messages
                                // produced the model, since all three go through the same listener
                                // method.
                                allWorldModel1.setType(1);
                                roomGroupMsgListener.addTopDanmu(true, allWorldModel1);
                            }
                            break;
                        case "normal_luckGrab":
                            AllWorldModel allWorldModel2 = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel2 != null) {
                                allWorldModel2.setType(2);
                                roomGroupMsgListener.addTopDanmu(false, allWorldModel2);
                            }
                            break;
                        case "normal_fansGrab":
                            AllWorldModel allWorldModel3 = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                            if (allWorldModel3 != null) {
                                allWorldModel3.setType(3);
                                roomGroupMsgListener.addTopDanmu(false, allWorldModel3);
                            }
                            break;
                        case "normal_KissLottery":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessKissMessage(msgBody);
                            }
                            break;
                        case "normal_UserLuckValue":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.eggyLuckValue(msgBody);
                            }
                            break;
                        case "normal_UPLOG":
                            //更新log
                            JSONObject updateLog = new JSONObject(msgBody);
                            String log_user_id = updateLog.optString("uid");
                            updateLog.optString("type");
                            // uid keeps its IM prefix in this message, so the local id is prefixed
                            // to compare; the upload itself uses the context from AppCache and the
                            // unprefixed local id.
                            if (log_user_id.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                KdingCosManager.uploadLog(AppCache.getContext(),UserInfoManager.INSTANCE.getUserIdtoString(),true);
                            }
                            break;
                        case "normal_FULL_SERVICE_GAME_CCM":
                            //水戏
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.beeLuckValue(msgBody);
                            }
                            break;
                        case "normal_topPKStartAndEnd":
                            JSONObject pkTop = new JSONObject(msgBody);
                            String titleString = pkTop.optString("title");
                            String msgString = pkTop.optString("msg");
                            int times = pkTop.optInt("time");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.pkTopRaceMessage(titleString, msgString, times);
                            }
                            break;
                        case "normal_lostRaidersStart":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.startAndEndRaiderMsg(true);
                            }
                            break;
                        case "normal_lostRaidersEnd":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.startAndEndRaiderMsg(false);
                            }
                            break;
                        case "normal_reStartLive":
                            if (roomGroupMsgListener != null) {
                                //接收主播重启消息
                                JSONObject jsonReStartLive = new JSONObject(msgBody);
                                String restartLiveUid = jsonReStartLive.optString("uid");
                                String restartLiveContent = jsonReStartLive.optString("contents");
                                if (restartLiveUid.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                    roomGroupMsgListener.onReceiveRestartLive(restartLiveContent);
                                }
                            }

                            break;
                        case "normal_roomShowNewshell":
                            // Writes the shared App.newshell field directly without the listener;
                            // a missing field stores 0.
                            App.newshell = new JSONObject(msgBody).optInt("room_show_newshell");
                            break;
                        case "normal_waplogin":
                            String uu = new JSONObject(msgBody).optString("uid");
                            if (uu.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                roomGroupMsgListener.waplogin();
                            }
                            break;
                        case "normal_pickGoddessFloating":
                            GoddessDanmakuModel goddessDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                            if (goddessDanmakuModel != null) {
                                if (roomGroupMsgListener != null) {
                                    // setIsPickDanmaku tags the source for addGoddessRewardDanmu:
                                    // 1 here, 2 for kiss awards, 0 for goddess awards and 3 for
                                    // big red packets.
                                    goddessDanmakuModel.setIsPickDanmaku(1);
                                    roomGroupMsgListener.addGoddessRewardDanmu(goddessDanmakuModel);
                                }
                            }
                            break;


                        case "normal_KissAwardMsg":
                            GoddessDanmakuModel kissDanmaku = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                            if (kissDanmaku != null) {
                                if (roomGroupMsgListener != null) {
                                    kissDanmaku.setIsPickDanmaku(2);
                                    roomGroupMsgListener.addGoddessRewardDanmu(kissDanmaku);
                                }
                            }
                            break;
                        case "normal_GoddessLottery":
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.goddessRewardMessage(msgBody, false);
                            }
                            break;
                        case "normal_GoddessAwardMsg":
                            GoddessDanmakuModel giftDanmaku = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                            if (giftDanmaku != null) {
                                if (roomGroupMsgListener != null) {
                                    giftDanmaku.setIsPickDanmaku(0);
                                    roomGroupMsgListener.addGoddessRewardDanmu(giftDanmaku);
                                }
                            }
                            break;
                        case "normal_smashEgg":
                            GameDanmakuModel gameDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                            if (gameDanmakuModel != null) {
                                if (roomGroupMsgListener != null) {
                                    gameDanmakuModel.setGameType(1);
                                    roomGroupMsgListener.addGameRewardDanmu(gameDanmakuModel);
                                }
                            }
                            break;

                        case "normal_BeeFloating":
                            GameDanmakuModel gameDanmaku = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                            if (gameDanmaku != null) {
                                if (roomGroupMsgListener != null) {
                                    gameDanmaku.setGameType(2);
                                    roomGroupMsgListener.addGameRewardDanmu(gameDanmaku);
                                }
                            }
                            break;
                        case "normal_BeeAwardMsg":

                            GameDanmakuModel gameDanmakuModel1 = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                            if (gameDanmakuModel1 != null) {
                                if (roomGroupMsgListener != null) {
                                    gameDanmakuModel1.setGameType(3);
                                    roomGroupMsgListener.addGameRewardDanmu(gameDanmakuModel1);
                                }
                            }
                            // The same msgBody is mapped again as a SportWinningModel, so one
                            // normal_BeeAwardMsg can produce both a game danmu and a sport winning
                            // callback.
                            SportWinningModel sportWinningModel = JsonUtil.getInstance().fromJson(msgBody, SportWinningModel.class);
                            if (sportWinningModel != null) {
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.receiveSportWinning(sportWinningModel);
                                }
                            }
                            break;
                        case "normal_AnchorTask":
                            AnchorTaskModel anchorTaskModel = JsonUtil.getInstance().fromJson(msgBody, AnchorTaskModel.class);
                            if (anchorTaskModel != null) {
                                if (roomGroupMsgListener != null) {
                                    roomGroupMsgListener.receiveAnchorTask(anchorTaskModel);
                                }
                            }
                            break;
                        case "normal_BigRedPackets":
                            RedEnvelopeModel redEnvelopeModel = JsonUtil.getInstance().fromJson(msgBody, RedEnvelopeModel.class);
                            if (redEnvelopeModel != null) {
                                if (roomGroupMsgListener != null) {
                                    // The fresh model carries only the tag 3 and the mapped red
                                    // envelope, so the listener reads the envelope rather than
                                    // goddess fields for this tag.
                                    GoddessDanmakuModel danmakuModel = new GoddessDanmakuModel();
                                    danmakuModel.setIsPickDanmaku(3);
                                    danmakuModel.setRedEnvelopeModel(redEnvelopeModel);
                                    roomGroupMsgListener.addGoddessRewardDanmu(danmakuModel);
                                }
                            }
                            break;
                        case "normal_endLive":
                            //主播下线
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.anchorOffLine(msgBody);
                            }
                            break;
                    }

                } catch (JSONException e) {
                    // Malformed JSON in the decoded text or in any nested string ends here; other
                    // exceptions, such as NumberFormatException, go to the outer catch.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收直播间群消息
     *
     * @param msgType
     * @param message
     * @param groupUser
     * @param userID
     */
    public void receiveRoomGroupMsg(int msgType, String message, V2TIMUserFullInfo groupUser, String userID) {

        // Dispatches a room message by its numeric code. There is no outer catch, so exceptions
        // from parsing numbers, from missing fields or from listener calls propagate to the
        // caller, except where a case catches JSONException itself.
        LogUtil.log("receiveRoomGroupMsg-->" + msgType + "---" + message);

        ChatLineModel messageContent = null;
        // Every code except 40002 first parses the payload as a ChatLineModel; if that parse
        // throws, the method returns and the code is not dispatched, even for cases that later use
        // only the raw string.
        if (msgType != 40002) {
            try {
                // This is the com.quararen JsonUtil, a different class from the galmeto JsonUtil
                // used by the system message cases.
                messageContent = com.quararen.json.JsonUtil.fromJson(message, ChatLineModel.class);
            } catch (Exception e) {
                return;
            }
        }

        // The signed-in user's id as a decimal string, compared below with userId + "" and with
        // msg.
        String currentUserNumber = String.valueOf(UserInfoManager.INSTANCE.getUserId());

        switch (msgType) {
            case 262:
                //离开房间
                if (roomGroupMsgListener != null && messageContent != null) {
                    roomGroupMsgListener.userExit(messageContent.userId + "");
                }
                break;

            case 261:
                //进入房间
                if (roomGroupMsgListener != null && messageContent != null) {
                    roomGroupMsgListener.userJoined(messageContent);
                }
                break;

            case 270:
                //超管操作
                LogUtil.tag("IMLOG:  ").log("超管操作-->---");
                if (messageContent == null) {
                    return;
                }
                // Only admin actions aimed at the signed-in user are handled; the action name is
                // in msg, while nickName and headPic carry a scope phrase and a duration.
                if (currentUserNumber.equals(messageContent.userId + "")) {
                    String superAdmin;
                    switch (messageContent.msg) {
                        case "禁言":
                            if (messageContent.nickName.equals("是全局")) {
                                // headPic is compared as a string before any parse, so this exact
                                // value takes the fixed tip; it lies outside the int range, so
                                // Integer.parseInt could not read it.
                                if (messageContent.headPic.equals("4294967296")) {
                                    superAdmin = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    // Any other headPic is read as seconds and shown in whole
                                    // minutes by integer division, so 600 gives 10 and 90 gives 1;
                                    // a non-numeric value throws NumberFormatException out of this
                                    // method.
                                    superAdmin = String.format(context.getString(R.string.superManager_nospeek_time), Integer.parseInt(messageContent.headPic) / 60);
                                }
                            } else {
                                superAdmin = context.getString(R.string.superManager_link_official);
                            }

                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.adminNoSpeak(superAdmin);
                            }
                            break;
                        case "封号":
                            LogUtil.tag("IMLOG:  ").log("封号-->---");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.adminBanAccount("您的账号因违规被管理员封停! 如有问题请联系官方客服.");
                            }
                            break;
                        case "踢人":
                            LogUtil.tag("IMLOG:  ").log("踢人-->---");
                            if (roomGroupMsgListener != null) {
                                roomGroupMsgListener.adminKickUser();
                            }
                            break;
                        case "禁播":
                            // Here scope is tested with the phrase 不是全局; within that scope a
                            // headPic of 0 lifts the ban, and 1800 yields a 30 minute ban text.
                            if (messageContent.nickName.equals("不是全局")) {
                                if (messageContent.headPic.equals("0")) {
                                    superAdmin = "您已经被超管解除禁播";
                                } else {
                                    superAdmin = "您已经被超管禁播：" + Integer.valueOf(messageContent.headPic) / 60 + "分钟! 如有问题请咨询超管.";
                                }
                            } else {
                                superAdmin = "您已经被超管禁播,如有问题请咨询超管";
                            }
                            // The time argument is fixed at 0 here and for code 269, unlike the
                            // forced-offline path, which passes endTime.
                            roomGroupMsgListener.adminBan(superAdmin,0);
                            break;
                    }
                }
                break;

            case 267:
                //踢人
                if (messageContent != null && messageContent.msg.equals(currentUserNumber)) {
                    if (roomGroupMsgListener != null) {
                        roomGroupMsgListener.kickMySelf();
                    }
                }
                break;

            case 268:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.vipEnter(message);
                }
                break;

            case 90006:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.startPKGroupMessage(message);
                }
                break;
            case 90008:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKPunishGroupMessage(message);
                }
                break;

            case 90009:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKFinishGroupMessage(message);
                }
                break;


            case 90010:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKUnusualFinishGroupMessage(message);
                }
                break;

            case 90011:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pKProgressGroupMessage(message);
                }
                break;
            case 90018:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.startPKAgainGroupMessage(message);
                }
                break;
            case 90012:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.updateRoomFansNum(message);
                }
                break;

            case 90001:
                //主播上线
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.anchorOnLine(true);
                }
                break;

            case 90002:
                //主播下线
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.anchorOnLine(false);
                }
                break;

            case 90019:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.onCLoseRedBag();
                }
                break;

            case 90020:
                if (roomGroupMsgListener != null) {
                    try {
                        // getJSONObject, getString and getInt throw on a missing key or wrong
                        // type, so an incomplete red bag payload is only logged and onSendRedBag
                        // is not called.
                        JSONObject jsonObject = new JSONObject(message).getJSONObject("msg");
                        String flag = jsonObject.getString("flag");
                        int canGetSecond = jsonObject.getInt("can_get_second");
                        int redBagType = jsonObject.getInt("type");
                        RoomInfoModel.RedPackageQueueBean bean = new RoomInfoModel.RedPackageQueueBean();
                        bean.setFlag(flag);
                        bean.setCan_get_second(canGetSecond);
                        bean.setType(redBagType);
                        roomGroupMsgListener.onSendRedBag(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 279:
                //房间发送礼物的花粉值
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.pollenReceive(messageContent);
                }
                break;

            case 280:
                //钻石值
                try {
                    // Builds a ranking line from nickname, pollen and rank in the nested msg
                    // object; a JSONException skips only this line, and control still continues
                    // into the 281 handling.
                    JSONObject jsonObject_live = new JSONObject(message);
                    JSONObject jsonObject_live_msg = jsonObject_live.getJSONObject("msg");
                    String nickName_live = jsonObject_live_msg.getString("nickname");
                    String pollon_live = jsonObject_live_msg.getString("pollen");
                    String rank = jsonObject_live_msg.getString("rank");
                    ChatLineModel chatLineModel = new ChatLineModel();
                    String mes = nickName_live + "在脱单大作战中脱单" + pollon_live + "次，当前排名" + rank + "名";
                    roomGroupMsgListener.addChatLine(chatLineModel.setRoomDogFinishModel(mes));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //没有 break，继续执行 281

            case 281:
                String redBagContent;
                try {
                    // Reached for both 280 and 281; a payload without msg.contents is logged and
                    // control still continues, so code 280 can add up to three chat lines: the
                    // ranking line, this contents line and the parsed ChatLineModel.
                    JSONObject jsonObject = new JSONObject(message);
                    redBagContent = jsonObject.getJSONObject("msg").getString("contents");

                    ChatLineModel chatLineModel = new ChatLineModel();
                    chatLineModel = chatLineModel.setRoomDogDoingModel(redBagContent);
                    roomGroupMsgListener.addChatLine(chatLineModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //没有 break，继续添加聊天消息

            case 260:
            case 266:
                // Plain chat codes 260 and 266 end here as well, adding the ChatLineModel parsed
                // at the top.
                if (roomGroupMsgListener != null && messageContent != null) {
                    roomGroupMsgListener.addChatLine(messageContent);
                }
                break;

            //聊天的弹幕
            case 258:
                // Code 258 parses the payload a second time as a DanmakuEntity; entries with a
                // null or empty msg are dropped.
                DanmakuEntity danmakuContent = com.quararen.json.JsonUtil.fromJson(message, DanmakuEntity.class);
                if (danmakuContent != null) {
                    if (danmakuContent.msg != null && !danmakuContent.msg.isEmpty()) {
                        if (roomGroupMsgListener != null) {
                            danmakuContent.setType(0);
                            roomGroupMsgListener.addQuanzhanDanmu(false, danmakuContent);
                        }
                    }
                }
                break;

            //送礼物
            case 257: {

                GiftAnimationModel giftAnimationModel = com.quararen.json.JsonUtil.fromJson(message, GiftAnimationModel.class);
                LogUtil.tag("IMLOG:  ").log("礼物消息-->---");
                if (giftAnimationModel != null) {
                    if (roomGroupMsgListener != null) {
                        // groupUser supplies the sender id, so it must be non-null for codes 257
                        // and 284; the IM prefix is removed before the id is stored on the model.
                        giftAnimationModel.setUid(TCUtils.delImPrefix(groupUser.getUserID()));
                        roomGroupMsgListener.receiveGift(giftAnimationModel);
                    }
                }
            }
            break;

            case 284: {
                GiftAnimationModel giftAnimationModel = com.quararen.json.JsonUtil.fromJson(message, GiftAnimationModel.class);
                if (giftAnimationModel != null) {
                    if (roomGroupMsgListener != null) {
                        giftAnimationModel.setUid(TCUtils.delImPrefix(groupUser.getUserID()));
                        roomGroupMsgListener.receiveGiftNew(giftAnimationModel);
                    }
                }
            }
            break;

            //粉丝团兑换
            case 40001:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.fansGroupCheckMsg(message);
                }
                break;

            //粉丝团花粉
            case 40002:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.fansGroupPollenMsg(message);
                }
                break;

            case 40003:
                if (roomGroupMsgListener != null) {
                    try {
                        // getJSONObject and getString throw on a missing msg or luckcoin; the
                        // catch below then skips beeStakeMsg.
                        String luckCoin = new JSONObject(message).getJSONObject("msg").getString("luckcoin");
                        roomGroupMsgListener.beeStakeMsg(luckCoin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 50001:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.eggyRewardMessage(message);
                }
                break;

            //连麦
            case 91004:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.onReceiveLinkMicSureToMix(message);
                }
                break;

            case 91006:
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.onReceiveLinkMicFinished();
                }
                break;


            case 283://公告类消息
                if (roomGroupMsgListener != null && messageContent != null) {
                    roomGroupMsgListener.addChatLine(messageContent);
                }
                break;


            case 276:
                LogUtil.tag("IMLOG:  ").log("enterEffects-->---");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // msg is read as a string and mapped with the galmeto JsonUtil; a null result
                    // returns without calling enterEffects.
                    String msg = jsonObject.getString("msg");
                    MsgModel jinboMode = JsonUtil.getInstance().fromJson(msg, MsgModel.class);
                    if (jinboMode == null) {
                        return;
                    }
                    roomGroupMsgListener.enterEffects(jinboMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;


            case 274:
                //禁言
                if (roomGroupMsgListener != null) {
                    roomGroupMsgListener.noSpeak(messageContent.msg);
                }
                break;

            case 278: {
                //警告消息
                if (roomGroupMsgListener != null && messageContent != null) {
                    // isSpecial is set to 1 to mark the warning before it joins the ordinary chat
                    // stream.
                    messageContent.isSpecial = 1;
                    roomGroupMsgListener.addChatLine(messageContent);
                }
            }

            break;
            case 269: {
                //禁播
                MsgJinBoMode jinboMode = com.quararen.json.JsonUtil.fromJson(message, MsgJinBoMode.class);

                String tips;
                // Code 269 follows the same scope and duration rules as the ban action of code
                // 270, but with no user id check, so adminBan is called on every receiver; a
                // headPic of 3600 reads as 60 minutes.
                if (jinboMode.getNickName().equals("不是全局")) {
                    if (jinboMode.getHeadPic().equals("0")) {
                        tips = "您已经被超管解除禁播";
                    } else {
                        int fenzhong = Integer.valueOf(jinboMode.getHeadPic()) / 60;
                        tips = "您已经被超管禁播：" + fenzhong + "分钟! 如有问题请咨询超管.";
                    }
                } else {
                    tips = "您已经被超管禁播,如有问题请咨询超管";
                }
                roomGroupMsgListener.adminBan(tips, 0);

            }
            break;
        }
    }

    /**
     * Later forced-offline messages of type 1 compare against the new value; messages already
     * handled are unaffected.
     */
    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
