package com.quararen.living

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.emoji.EmojiDialog
import com.quararen.gift.GiftManager
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.RechargeDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.quararen.base.callback.ImConnectListener
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {


    private lateinit var mPresent: ViewGroup
    private var enterTime: Long = 0
    private var saveTime: Long = 0


    private var newMsgCount: Int = 0

    private var countdownSeconds: Int = 60


    private var autoScrollEnabled: Boolean = true
    private val inputDialog by lazy { InputDialog() }
    private val giftDialog by lazy { GiftDialog() }
    private val emojiDialog by lazy { EmojiDialog() }
    private val rechargeDialog by lazy { RechargeDialog() }
    private var followUserId: String = ""


    val mPkManager: PkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }
    var roleType: RoleType = RoleType.type_room_visitor
    private var animationFactory: AnimationFactory? = null
    @vm
    lateinit var channelVm: ChannelVm
    private val raiderStartDialogFragment by lazy { RaiderStartDialogFragment() }
    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    /**
     * Builds one gift message and routes it by category, cid and room type. msgBean.msg must be
     * non-null, and every branch that shows an animation also needs toUserInfo to be non-null.
     */
    private fun sendGiftMessage(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: UserInfo?
    ) {
        val giftBeanMsg = MsgGiftMsg()
        giftBeanMsg.userAction = MsgType.GIFT.value
        val giftMsg = Msg()
        giftMsg.chatId = msgBean.msg!!.chatId
        giftMsg.fromUserInfo = fromUserInfo
        giftMsg.toUserInfo = toUserInfo
        giftMsg.content = msgBean.msg!!.content
        giftMsg.giftBean = giftBean
        giftBeanMsg.msg = giftMsg
        // category must be a numeric string; a non-numeric value makes parseInt throw before
        // anything is posted.
        if (Integer.parseInt(giftBean.category) == 12) {
            if (!TextUtils.isEmpty(giftBean.giftName)) {
                channelVm.postMsg(giftBeanMsg)
                addActionMessage(giftBeanMsg)
            }
            // The effect runs even when the name is empty and nothing was posted.
            GiftManager.getInstance().showGiftEffect(giftBean, startRedPacketTimer(toUserInfo!!.uid))
        } else {
            // Gifts with cid "1" are never posted or added to the local message list here; they
            // only reach the animation path below.
            if (!TextUtils.equals(giftBean.cid, "1")) {
                channelVm.postMsg(giftBeanMsg)
                addActionMessage(giftBeanMsg)
            }
            // A missing session gives null, which is not 2, so animations still run when no room
            // session is set.
            if (AudioRoomManager.roomSession?.roomType != 2) {
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    GiftManager.getInstance().showGiftAnimation(Integer.parseInt(giftBean.giftNum), giftBean.animation,
                        giftBean.img, mPresent.findViewById<ImageView>(R.id.send_gift_btn),
                        startRedPacketTimer(toUserInfo!!.uid))
                } else {
                    // For cid "1", only gifts from other users animate here, matched by uid text,
                    // so the sender does not see the voice animation for its own gift.
                    if (!TextUtils.equals(fromUserInfo.uid.toString(), UserInfoManager.getUserInfo()!!.getUid())) {
                        val giftAnimationModel = GiftAnimationModel()
                        val userInfoModel = UserInfoModel()
                        if (toUserInfo != null) {
                            userInfoModel.avatar = fromUserInfo.avatar
                            userInfoModel.nickname = fromUserInfo.nickname
                            userInfoModel.level = fromUserInfo.level
                            userInfoModel.vip_level = fromUserInfo.vip_level
                            userInfoModel.uid = fromUserInfo.uid
                        }
                        val model: GiftAnimationModel = giftAnimationModel.voiceMakeGiftAnimationModel(
                            giftBean.multi_num,
                            giftBean,
                            fromUserInfo.uid.toString(),
                            Integer.parseInt(giftBean.giftNum),
                            toUserInfo!!.nickname,
                            userInfoModel
                        )
                        // Both show views are set to type 2 before the model is queued.
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(2)
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(2)
                        // Models with a zero amount are dropped, as is everything while
                        // animationFactory is null.
                        if (animationFactory != null && model.getGiftAmount() != 0) {
                            animationFactory!!.onNewAnimaArrive(model)
                        }
                    }
                }

            }
        }
        // Room type 2 shows an energy counter built from contributions and online users
        if (AudioRoomManager.roomSession?.roomType == 2) {
            // Each online user adds 5 to the contribution, so a contribution of 100 with 3 online
            // users shows 115.
            val spannableString = SpannableString(
                "能量：${AudioRoomManager.contribute + AudioRoomManager.onlineUserIds.size * 5}"
            )
            // Span indices 0 to 2 (end exclusive) colour only the two-character label, not the
            // number.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mPresent.findViewById<TextView>(R.id.power_tv).text = spannableString
        }
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
    }

    private fun handleEnterRoom(bean: EnterRoomBean) {

    }

    override fun setMRoomContentView(value: ViewGroup) {

    }

    override fun initAdapter() {
    }

    override fun setRoomSessions(value: List<ChatRoomInfo>) {
    }


}
