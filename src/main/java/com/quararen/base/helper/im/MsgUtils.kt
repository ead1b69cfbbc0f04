/*
 * Turns room messages into the JSON text that ImSender sends to a room's group, and turns received
 * text back into message objects. createMessage fills one Msg and wraps it in a bean whose
 * userAction is the type's number. toJson writes any such bean with the shared Gson. parse reads
 * the type number first and then builds the class that type uses, so a caller can cast the result
 * by its type.
 */
package com.quararen.base.helper.im

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.im.been.ActionMsgBean

/** Room messages: building one to send, and reading one received (JSON {"userAction":..,"msg":..}). */
object MsgUtils {
    private val gson = Gson()

    /** A message of type in the room, from one user to another (or to the room). */
    fun createMessage(
        type: MsgType,
        roomId: String,
        content: String,
        from: UserInfo,
        to: UserInfo? = null,
        giftBean: GiftItemBean? = null,
        toUsers: List<UserInfo>? = null,
        pagName: String? = null
    ): MsgBean {
        val msg = Msg()
        msg.chatId = roomId
        msg.roomId = roomId
        msg.content = content
        msg.fromUserInfo = from
        msg.toUserInfo = to
        msg.giftBean = giftBean
        msg.toUsers = toUsers
        msg.pagName = pagName
        // A message with a gift becomes a MsgGiftMsg, the same class parse picks for GIFT,
        // GIFT_CHEST, WINNING_MSG and FULL_SERVICE_GIFT; every other message is a plain MsgBean.
        val bean = if (giftBean != null) MsgGiftMsg() else MsgBean()
        bean.userAction = type.value
        bean.msg = msg
        return bean
    }

    fun toJson(bean: ActionMsgBean): String = gson.toJson(bean)

    /** The message a JSON text holds, as the class its type uses; null when it is not a room message. */
    fun parse(text: String?): ActionMsgBean? {
        // Null or empty text gives null before any parsing is tried.
        if (text.isNullOrEmpty()) return null
        return try {
            val tree = JsonParser.parseString(text)
            // A JSON array, a bare value, or an object without userAction is not a room message;
            // for example {"text":"hi"} gives null.
            if (!tree.isJsonObject || !tree.asJsonObject.has("userAction")) return null
            // A userAction that is not a number makes asInt throw, which ends in the catch below;
            // when MsgType.of gives null, the null branch refuses the text.
            val type = MsgType.of(tree.asJsonObject.get("userAction").asInt)
            val cls = when (type) {
                MsgType.EMOJI -> EmojiItemMsg::class.java
                MsgType.GIFT_MANY_PEOPLE -> ManyPGiftMsg::class.java
                MsgType.GIFT, MsgType.GIFT_CHEST, MsgType.WINNING_MSG, MsgType.FULL_SERVICE_GIFT -> MsgGiftMsg::class.java
                MsgType.RED_PACKET_MSG, MsgType.RED_PACKET_BOARDCAST -> RedPacketMsg::class.java
                MsgType.REFRESH_MIKE -> MikeMsg::class.java
                MsgType.ROOM_PK_START, MsgType.ROOM_PK_END, MsgType.ROOM_PK_PUNISH_START, MsgType.ROOM_PK_PUNISH_END,
                MsgType.ROOM_PK_OVERTIME, MsgType.ROOM_PK_OVERTIME_NOTICE, MsgType.ROOM_PK_RANK_CHANGE -> PkInfoMsg::class.java
                MsgType.REFRESH_HAT -> HatChangeMsg::class.java
                MsgType.FULL_SERVICE_GAME_CCM_LOTTERY -> CCMLotteryMsgBean::class.java
                MsgType.SERVERS_EGGY, MsgType.SERVERS_GIFT, MsgType.SERVERS_GODDESS_BIG_REWARD,
                MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU, MsgType.SERVERS_GODDESS_PRICE, MsgType.SERVERS_LUCK_GRAB,
                MsgType.SERVERS_GATHER_MILK, MsgType.SERVERS_IMMORTAL_SPIRIT, MsgType.SERVERS_REFRESH_BANNER,
                MsgType.CHEST_BOX_NOTICE, MsgType.THREE_COUNTRIES -> NormalMsg::class.java
                // This return leaves parse itself, not only the when.
                null -> return null
                else -> MsgBean::class.java
            }
            // Gson reads the whole tree, msg included, into the chosen class.
            gson.fromJson(tree, cls)
        } catch (e: RuntimeException) {
            // Malformed JSON, a non-numeric type, or a msg that does not fit the class all end
            // here as null, so nothing throws to the caller.
            null
        }
    }
}
