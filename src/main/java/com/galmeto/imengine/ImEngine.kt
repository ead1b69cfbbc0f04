package com.galmeto.imengine

import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.UserinfoProvider
import com.google.gson.Gson
import com.galmeto.im.call.TCChatPrivateListener
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's IM engine over the IM SDK. The application sets who the user is (userinfoProvider);
 * after the IM login the user's profile goes to the IM server and MessageReceiver starts handing
 * messages to the listeners kept here: per group (addChatRoomListener) and one for one-to-one
 * messages (chatPrivateListener). Room messages are custom messages {"type", "msgBody"}.
 */
class ImEngine private constructor() {

    var userinfoProvider: UserinfoProvider? = null

    var chatPrivateListener: TCChatPrivateListener? = null

    private val chatRoomListeners = HashMap<String, MutableList<TCChatRoomListener>>()

    fun onLoginSuccess() {
        MessageReceiver.getInstance().addListener()
        val provider = userinfoProvider ?: return
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname(provider.getNickName()) }, null)
    }

    fun addChatRoomListener(groupId: String, listener: TCChatRoomListener) {
        val listeners = chatRoomListeners.getOrPut(groupId) { CopyOnWriteArrayList() }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeChatRoomListener(groupId: String, listener: TCChatRoomListener) {
        chatRoomListeners[groupId]?.remove(listener)
    }

    /** The listeners of the group, for MessageReceiver. */
    fun chatRoomListeners(groupId: String): List<TCChatRoomListener> = chatRoomListeners[groupId] ?: emptyList()

    /** A room message of the given type to the IM group, as {"type", "msgBody"}. */
    fun sendRoomMessage(groupId: String, type: Int, msgBody: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        val data = JSONObject().put("type", type).put("msgBody", msgBody).toString().toByteArray()
        V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId, 0, callback)
    }

    fun sendC2CTextMessage(userId: String, text: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, userId, callback)
    }

    fun sendGroupTextMessage(groupId: String, text: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 0, callback)
    }

    /**
     * A live-room chat line from the user (the body of the room's messages): who sends it, with
     * the line's action, its text (normal_Msg) and the message details (msg, a MsgModel's JSON).
     */
    private fun chatLine(action: Int, text: String, msg: JSONObject): JSONObject {
        val info = UserInfoManager.getUserInfo()
        val login = UserInfoManager.getLoginInfo()
        msg.put("uid", UserInfoManager.userIdtoString)
            .put("nickname", UserInfoManager.getUserName())
            .put("level", info?.level ?: "")
            .put("vipLevel", info?.vip_level ?: "")
            .put("is_tourist", info?.is_tourist ?: 0)
            .put("normal_Msg", text)
        return JSONObject().put("userAction", action)
            .put("userId", UserInfoManager.userIdtoString)
            .put("nickName", UserInfoManager.getUserName())
            .put("headPic", info?.avatar ?: login?.avatar ?: "")
            .put("vipLevel", info?.vip_level ?: "")
            .put("normal_Msg", text)
            .put("msg", msg.toString())
    }

    /**
     * A chat line (260) to the room's group: to everyone, or a whisper (whisper_cmd "1") to toId,
     * @-ing toName (at); with the user's fan badge of the room (enterModel's fans) and the room's
     * PK ranks (roomInfo).
     */
    fun sendRoomTextMessage(chatRoomId: String, text: String, whisper_cmd: String?, toId: String?, toName: String?, at: String?,
                            enterModel: NewEnterModel?, roomInfo: RoomInfoModel?, callback: V2TIMSendCallback<V2TIMMessage>?) {
        val msg = JSONObject().put("whisper_cmd", whisper_cmd ?: "").put("whisperToId", toId ?: "")
            .put("sendToName", toName ?: "").put("atString", at ?: "")
        val fans = if (enterModel == null) null else JSONObject(Gson().toJson(enterModel)).optJSONObject("fans")
        if (fans != null) msg.put("fans", fans)
        val line = chatLine(260, text, msg)
        if (roomInfo != null) line.put("topPK", roomInfo.topPK).put("topPK_user", roomInfo.topPK_user)
        if (fans != null) line.put("fans_level", fans.opt("fans_level")).put("fans_name", fans.opt("fans_name"))
        sendRoomMessage(chatRoomId, 260, line.toString(), callback)
    }

    /** A danmaku (258): the DanmakuEntity's JSON. */
    fun sendDanmakuMessage(chatRoomId: String, danmakuJson: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        sendRoomMessage(chatRoomId, 258, danmakuJson, callback)
    }

    /** "followed the anchor" (266) for the anchor hostUid. */
    fun sendFollowMessage(chatRoomId: String, hostUid: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        sendRoomMessage(chatRoomId, 266, chatLine(266, "关注了主播", JSONObject().put("n_Followuid", hostUid)).toString(), callback)
    }

    /** Pollen collected (279): name's line text. */
    fun sendPollenMessage(chatRoomId: String, name: String, text: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        sendRoomMessage(chatRoomId, 279, chatLine(279, text, JSONObject()).put("nickName", name).toString(), callback)
    }

    /** A red bag received (283): name's line text, with the user's level and charm level. */
    fun sendRedBagReceiveMessage(chatRoomId: String, name: String, text: String, level: String?, charm: String?,
                                 callback: V2TIMSendCallback<V2TIMMessage>?) {
        val msg = JSONObject().put("charm_level", charm ?: "0")
        val line = chatLine(283, text, msg).put("nickName", name)
        line.put("msg", msg.put("level", level ?: "").toString())
        sendRoomMessage(chatRoomId, 283, line.toString(), callback)
    }

    /** "shared the room" (266) by uid. */
    fun sendShareMessage(avRoomId: String, uid: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        sendRoomMessage(avRoomId, 266, chatLine(266, "分享了直播间", JSONObject().put("n_SendUid", uid)).toString(), callback)
    }

    /** A gift sent (257): the GiftAnimationModel's JSON. */
    fun sendGiftMessage(avRoomId: String, giftJson: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        sendRoomMessage(avRoomId, 257, giftJson, callback)
    }

    companion object {
        private val instance = ImEngine()

        @JvmStatic
        fun getInstance(): ImEngine = instance
    }
}
