package com.quararen.living

import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.happy_dialog.BaseDialogFragment
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.EnterEffectPagBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.OpenGameDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkOvertimeSureDialog
import com.quararen.living.view.ChatHtmlGameView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.WebFullFragmentDialog2
import com.galmeto.base.env.SvgaUrlConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.AnimationFactory

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Routed audio room screen that receives IM actions and updates mics, gifts, PK, red packets and
 * games.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {
    private var roomId = 0L

    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var wordListAdapter: WordListAdapter

    private var htmlGameDialog: ChatHtmlGameDialog? = null

    private var webFullDialog: WebFullFragmentDialog2? = null

    private var animationFactory: AnimationFactory? = null

    private var enterTime: Long = 0
    private var micIndex: Int = 0
    private var active: Boolean = false

    private var retryCount: Int = 0
    private var roomMode: Int = 0

    private var autoScrollEnabled: Boolean = true

    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()

    private val inputDialog by lazy { InputDialog() }

    private var pageNum: Int = 1

    /**
     * Dispatches each incoming room action by its value. Some branches return early, and unknown
     * actions are ignored.
     */
    override fun refreshViewForMsg(bean: ActionMsgBean) {
        when (bean.getAction()) {
            MsgType.JOIN_CHAT.getValue() -> {
                //房间公聊
                addActionMessage(bean)
                // Join messages are added to the list first and then also handled as chat.
                handleChatMsg(bean as MsgBean)
            }
            MsgType.RAIDER_START.getValue() -> {
                //抢上麦开始
            }
            MsgType.RAIDER_END.getValue() -> {
                //抢上麦结束
            }

            MsgType.SERVERS_EGGY.getValue() -> {
                //捡漏
                showLuckyGiftMessage(bean as NormalMsg)
            }

            MsgType.SERVERS_GIFT.getValue() -> {
                showGiftFloat(bean as NormalMsg)
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.getValue() -> {
                //女神头顶弹幕
                showGoddessMessage(bean as NormalMsg)
            }
            MsgType.SERVERS_GODDESS_PRICE.getValue() -> {
                //显示实时女神值变化
                val tvGoddessPrice: DCBTextView = mPresent.findViewById(R.id.tvGoddessPrice)
                tvGoddessPrice.text = (bean as NormalMsg).goddess_price
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD.getValue() -> {
                //女神大额奖励
                if (bean is NormalMsg) {
                    // Two animations are queued on the same view: first type 20 with the countdown
                    // URL, then type 21 with the award list.
                    val giftView = mPresent.findViewById<GiftAnimView>(R.id.gift_view)
                    val svgaUrlBean = SVGUrlBean()
                    svgaUrlBean.type = 20
                    svgaUrlBean.award = bean.award
                    svgaUrlBean.avatar = bean.avatar
                    svgaUrlBean.goddess_type = bean.goddess_type
                    svgaUrlBean.nickname = bean.nickname
                    svgaUrlBean.giftUrl = SvgaUrlConfig.countTimeUrl
                    giftView.playSvga(svgaUrlBean)

                    val giftView1 = mPresent.findViewById<GiftAnimView>(R.id.gift_view)
                    val svgaUrlBean1 = SVGUrlBean()
                    svgaUrlBean1.type = 21
                    svgaUrlBean1.award = bean.award
                    svgaUrlBean1.avatar = bean.avatar
                    svgaUrlBean1.goddess_type = bean.goddess_type
                    svgaUrlBean1.nickname = bean.nickname
                    svgaUrlBean1.award_list = bean.award_list
                    // goddess_type 1 to 4 selects the reward animation URL. Any other value leaves
                    // giftUrl unset for the second animation.
                    if (svgaUrlBean1.goddess_type == 1) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessCharmUrl
                    } else if (svgaUrlBean1.goddess_type == 2) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessLuckUrl
                    } else if (svgaUrlBean1.goddess_type == 3) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessTalentUrl
                    } else if (svgaUrlBean1.goddess_type == 4) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessGoodUrl
                    }
                    giftView1.playSvga(svgaUrlBean1)
                }
            }
            MsgType.SERVERS_LUCK_GRAB.getValue() -> {
                //幸运礼物中奖
                showLuckGiftMsg(bean as NormalMsg)
            }
            MsgType.LOCK_MIC.getValue() -> {
                //锁指定的麦
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }
            MsgType.BAN_MIC.getValue() -> {
                // Buttons are refreshed only when the banned user is this user. Mic handling still
                // follows the room type for everyone.
                if (bean as MsgBean != null) {
                    if (bean.msg!!.toUserInfo != null) {
                        val userId = bean.msg!!.toUserInfo!!.uid
                        if (userId == AudioRoomManager.roomSession?.meUid) {
                            //刷新麦上按钮
                            updateMicButtons()
                        }
                    }
                }
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }
            MsgType.CLEAR_MIKE.getValue() -> {
                //卸除所有麦
                handleActionMsg(bean)
                // Clearing mics adds the action message first, then routes by room type: type 2
                // goes to handleMicMsg and the rest to handleMicAction.
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }

            MsgType.MIC_CTRL.getValue() -> {
                handleActionMsg(bean)
                //刷新按钮
                updateMicButtons()
            }
            MsgType.UP_TO_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
                // getUid returns a String, so the numeric uid is converted before comparing.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    // Only when charmType is 1 is the sender's seat type stored as the mic
                    // position and the charm mics refreshed.
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        AudioRoomManager.setMicPosition(bean.msg!!.fromUserInfo.type)
                        roomVm.refreshCharmMic()
                    }
                    updateMicButtons()
                }
            }
            MsgType.DOWN_FROM_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }

                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    updateMicButtons()
                }
            }

            MsgType.TEXT_MSG.getValue() -> {
                //接收普通消息
                addActionMessage(bean)
            }
            MsgType.LEVEL_CHAT.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }

                // Only the sender's own client resets its mic position to 0 and refreshes buttons.
                // Other clients treat the message as chat instead.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    // The seat type is read before the position is reset. upMic then requests that
                    // type again, but only when it is non-zero.
                    val type = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.type
                    AudioRoomManager.setMicPosition(0)
                    Log.e("123", "下麦555555555555555555555555555")
                    updateMicButtons()
                    if (type != 0) {
                        roomVm.upMic(this, type, false)
                    }
                } else {
                    handleChatMsg(bean)
                }

                val fromUid = bean.msg!!.fromUserInfo.uid
            }
            MsgType.RED_PACKET_MSG.getValue() -> {
                //红包消息
                addActionMessage(bean)
                (bean as RedPacketMsg).collection!!.face = bean.msg!!.fromUserInfo.avatar
                bean.collection!!.nickname = bean.msg!!.fromUserInfo.nickname
                bean.collection!!.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(bean.collection!!)
                val redPacketLayout = mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                redPacketLayout.visibility = View.VISIBLE
                val redPacketNumTv = mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                redPacketNumTv.text = redPacketList.size.toString() + "个"
                if (autoScrollEnabled) {
                    // The timer is always aimed at the first packet in the list, not the one just
                    // added. expired_at is in seconds, so it is scaled to milliseconds before now
                    // is subtracted. For example, expired_at * 1000 equal to now + 30000 gives a
                    // 30 s timer; an already expired packet gives a negative duration.
                    startRedPacketTimer(redPacketList[0].expired_at * 1000 - System.currentTimeMillis())
                }


            }

            MsgType.RED_PACKET_BOARDCAST.getValue() -> {
                //红包广播
                showRedPacketBroadcast(bean as RedPacketMsg)

            }
            MsgType.SPECIAL_MSG.getValue() -> {
                // Only this exact guard text raises the local guard count. The label shows the
                // fixed prompt when ownInfo.is_guard is -1 and the count otherwise.
                if ((bean as MsgBean).msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    micIndex = micIndex + 1
                    val guard_anchor_tv = mPresent.findViewById<TextView>(R.id.guard_anchor_tv)
                    val ownInfo = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                    guard_anchor_tv.text =
                        if (ownInfo != null && ownInfo.is_guard == -1) "守护主播" else "${micIndex}人守护"
                }
                addActionMessage(bean)
            }
            MsgType.HAT_SWITCH.getValue() -> {
                //头饰开关信息
                roomVm.refreshRoomInfo()
            }
            MsgType.UPDATE_CHAT_INFO.getValue() -> {
                //房间信息发生变化
                roomVm.refreshRoomInfo()
            }
            MsgType.ROLE_SET.getValue() -> {
                //角色信息变化（管理员）
                roomVm.refreshRoleInfo()
            }
            MsgType.CLEAR_CHAT.getValue() -> {
                wordListAdapter!!.clearMessages()
                addActionMessage(bean)
            }
            MsgType.OPEN_CHAT.getValue(), MsgType.BAN_USER_WORD.getValue()
            -> {
                addActionMessage(bean)
            }

            MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.getValue() -> {
                addActionMessage(bean)
            }

            MsgType.CLOSE_CHAT.getValue() -> {
                addActionMessage(bean)
                // Closing chat also dismisses an open input dialog so no further text can be sent.
                if (inputDialog.dialog != null && inputDialog.dialog!!.isShowing) {
                    inputDialog.dismiss()
                }
            }
            MsgType.DELETE_GROUP.getValue() -> {
                //删除群组
                if (AudioRoomManager.roomSession == null) {
                    ToastUtil.show(this, "房间已关闭")
                    finish()
                } else {
                    val avatar =
                        (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean?.host_info?.icon
                            ?: ""
                    RoomClosedDialog(avatar).show(supportFragmentManager)
                }

            }

            MsgType.APPLY_MIC.getValue() -> {
                //上麦申请
                updateApplyNotice()
            }
            MsgType.APPLY_MIC_AGREE.getValue() -> {
                //上麦申请同意
                val userInfo = (bean as MsgBean).msg!!.toUserInfo
                if (userInfo != null) {
                    // The button refresh is limited to this user, but handleMicAction runs here
                    // regardless of room type.
                    if (userInfo.uid.toString() == UserInfoManager.getUid()) {
                        updateMicButtons()
                    }
                    handleMicAction(bean)
                }
            }
            MsgType.EMOJI.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                    handleActionMsg(bean)
                }
                val emojiBean = (bean as EmojiItemMsg).emojiBean!!
                //这几个表情延迟2秒再处理
                if (emojiBean.emoji_group_id == 1 && emojiBean.emoji_id == 1 || emojiBean.emoji_group_id == 1 && emojiBean.emoji_id == 35 || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 77 || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 75
                    || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 89) {
                    // These five group/id pairs are shown as big emoji after a fixed 2000 ms
                    // delay; all other emoji skip this step.
                    Handler().postDelayed({
                        bigEmojiHelper.show(bean)
                        handleActionMsg(bean)
                    }, 2000)
                }
            }

            MsgType.REMOVE_MIC.getValue(), MsgType.INVITE_TO_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
                updateMicButtons()
            }

            MsgType.BAN_USER_MIC.getValue() -> {
                //禁止麦
                handleMicAction(bean)
                if (bean as MsgBean != null) {
                    if (bean.msg!!.toUserInfo != null) {
                        val userInfo = bean.msg!!.toUserInfo!!
                        if (userInfo.uid.toString() == UserInfoManager.getUid()) {
                            // Button refresh for this user is skipped when userType is 0.
                            if (AudioRoomManager.roomSession?.userType != 0) {
                                updateMicButtons()
                            }
                        }
                    }
                }
            }

            MsgType.KICK_OUT.getValue() -> {
                if (bean as MsgBean != null) {
                    if (bean.msg!!.toUserInfo != null) {
                        val userInfo = bean.msg!!.toUserInfo
                        // When the kicked user is this user, the message is shown, the room is
                        // left, and the handler returns, so no mic handling runs for it.
                        if (UserInfoManager.getUid() == userInfo?.uid.toString()) {
                            ToastUtil.showLong(this, bean.msg!!.toUserInfo?.msg!!)
                            finish()
                            return
                        }
                    }
                }
                val toUserInfo = bean.msg!!.toUserInfo
                // For other users, mic handling runs only when there is no target or the target's
                // type is non-zero.
                if (toUserInfo == null || toUserInfo.type != 0) {
                    //踢出房间
                    if (AudioRoomManager.roomSession?.roomType == 2) {
                        handleMicMsg(bean)
                    } else {
                        handleMicAction(bean)
                    }
                }
            }

            MsgType.GIFT_MANY_PEOPLE.getValue() -> {
                //一对多送礼物
                if ((bean as ManyPGiftMsg).toUsers!!.size == 1) {
                    val userInfo = UserInfo()
                    userInfo.avatar = bean.toUsers!![0].avatar
                    userInfo.nickname = bean.toUsers!![0].nickname
                    userInfo.uid = bean.toUsers!![0].uid
                    sendGiftMessage(
                        bean,
                        bean.giftBean!!,
                        bean.msg!!.fromUserInfo,
                        userInfo
                    )
                }
                if (bean.toUsers!!.size > 1) {
                    val userInfos = ArrayList<UserInfo>()
                    bean.toUsers!!.forEach {
                        val userInfo = UserInfo()
                        userInfo.avatar = it.avatar
                        userInfo.nickname = it.nickname
                        userInfo.uid = it.uid
                        userInfos.add(userInfo)
                    }
                    sendGiftMessages(
                        bean,
                        bean.giftBean!!,
                        bean.msg!!.fromUserInfo,
                        userInfos
                    )
                }
            }
            MsgType.GIFT_CHEST.getValue() -> {
                if ((bean as MsgGiftMsg).msg!!.toUserInfo != null) {
                    val userId = bean.msg!!.toUserInfo!!.uid
                    if (bean.giftBean != null) {
                        sendGiftMessage(
                            bean,
                            bean.giftBean,
                            bean.msg!!.fromUserInfo,
                            bean.msg!!.toUserInfo
                        )
                    }
                }
            }
            MsgType.WINNING_MSG.getValue() -> {

                //砸蛋中奖消息
                if ((bean as MsgGiftMsg).msg!!.chatId != EnvironmentConfig.getInstance().config.imBigGroupID || DataConfig.isOpenFullChat) {
                    addActionMessage(bean)
                }

                val price = bean.giftBean.price
                // The top banner appears only when the gift price reaches the configured egg
                // floating screen cost; cheaper wins get no banner.
                if (price >= EnvironmentConfig.getInstance().config.egg_floating_screen_cost) {
                    GiftManager.getInstance()
                        .addTopNotify(
                            TopNotifyBean(
                                "恭喜<font color='#ff9600'> " + bean.msg!!.fromUserInfo.nickname
                                        + " </font>在砸蛋活动中砸出<font color='#ff9600'> " + bean.giftBean.name + "!!! </font>",
                                R.drawable.chatting_room_bg_egg
                            )
                        )
                }
            }

            MsgType.NOBLE_PAYMENT_BROADCAST.getValue() -> {
                //贵族开通/续费广播
                val textMsg = (bean as MsgBean).msg!!
                val notice = TopNotifyBean(textMsg.content, R.drawable.living_bg_top_notify_noble)
                // The top notice is marked with type -1 before it is queued.
                notice.type = -1
                GiftManager.getInstance().addTopNotify(notice)
            }

            MsgType.ROOM_COLLECT.getValue() -> {//收藏房间
                addActionMessage(bean)
            }
            MsgType.FULL_SERVICE_GIFT.getValue() -> {
                //全服礼物广播
                showFullServiceGift(bean as MsgGiftMsg)
            }
            MsgType.SET_MIC_COUNT_DOWN.getValue() -> {
                //麦下倒计时
                roomVm.loadMicCountDown()
            }

            MsgType.REFRESH_MIKE.getValue() -> {
                // 刷新麦位信息
                if ((bean as MikeMsg).mikeBean != null) {
                    // Mic refreshes are applied only when their serial_number is greater than the
                    // last one applied, which is kept in roomId. Stale or repeated pushes are
                    // dropped. For example, after 10 has been applied, 9 and 10 return early and
                    // 11 is applied.
                    if (bean.mikeBean.serial_number <= roomId) {
                        return
                    }
                    roomId = bean.mikeBean.serial_number
                    GlobalScope.launch {
                        mPresent.findViewById<MicView>(R.id.mic_rv).setMikeList(bean.mikeBean.mikeInfoList).setHostMike(bean.mikeBean.hostMike)
                            .setOtherMike(bean.mikeBean.otherList).setWheelMic(bean.mikeBean.wheelMic)
                            .setGuardMic(bean.mikeBean.guardMikeList).setIP(bean.mikeBean.ipList)
                            .setIpMikeList(bean.mikeBean.msgBeanList)
                    }
                    // charmType 1 uses the charm refresh; every other value uses the normal mic
                    // refresh.
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshCharmMike(bean)
                    } else {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshMike(bean)
                    }
                }
            }

            MsgType.FULL_SERVICE_BALLOON_BANNER.getValue() -> {
                //热气球状态栏广播
            }

            MsgType.FULL_SERVICE_BALLOON_ANIM.getValue() -> {
                //热气球祝贺动画
                val view = mPresent.findViewById<HotAirBalloonView>(R.id.balloon_view)
                bean as MsgBean
                // Every "xxx" is replaced with the room name and every "*" with the gift count.
                view.showBalloon(bean.msg!!.content.replace("xxx", bean.msg!!.roomInfo.roomName).replace("*", bean.msg!!.roomInfo.giftNum))
            }

            MsgType.ROOM_PK_PUNISH_START.getValue() -> {
                //接受pk开始惩罚
                if ((bean as PkInfoMsg).let {
                        // The let returns true only when the activity is already destroyed, and
                        // that makes the whole handler return. Otherwise punishment starts, the PK
                        // time is synced, and the branch falls through.
                        if (this.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            true
                        } else {
                            pkManager.startPunish(this, it.pkInfo)
                            syncPkTime()
                            false
                        }
                    }) {
                    return
                }
            }

            MsgType.ROOM_PK_END.getValue() -> {
                //接收pk结束
                pkManager.endPk()
            }
            MsgType.ROOM_PK_OVERTIME.getValue() -> {
                //接受pk超时惩罚
                mPresent.findViewById<MicView>(R.id.mic_rv)
                    .startOvertimeCountDown((bean as PkInfoMsg).pkInfo.pk_time_rest.toLong() * 1000)
            }
            MsgType.ROOM_PK_OVERTIME_NOTICE.getValue() -> {
                //接受pk超时惩罚警告
                PkOvertimeSureDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        pkOvertimeVm.confirmOvertime()
                    }
                }).showByAllowingStateLoss(supportFragmentManager)
            }
            MsgType.ROOM_PK_START.getValue() -> {
                //接受pk开始
                pkManager.startPk((bean as PkInfoMsg).pkInfo)
                syncPkTime()
            }
            MsgType.ROOM_PK_PUNISH_END.getValue() -> {
                //接受pk结束惩罚
                pkManager.endPunish()
            }
            MsgType.ROOM_PK_RANK_CHANGE.getValue() -> {
                //pk排名发生变化
                if ((bean as PkInfoMsg).pkInfo.serial_number <= enterTime) {
                    return
                }
                enterTime = (bean as PkInfoMsg).pkInfo.serial_number
                pkManager.updateRank(bean.pkInfo)
            }
            MsgType.REFRESH_HAT.getValue() -> {
                //有人开/关头饰
                mPresent.findViewById<MicView>(R.id.mic_rv).refreshHat(bean as HatChangeMsg)
            }

            MsgType.SERVERS_GATHER_MILK.getValue() -> {
                //凑奶瓶数量，彩蛋广播
                if (!(bean as NormalMsg).animation.isNullOrEmpty() && bean.room_id == AudioRoomManager.roomSession?.roomId) {
                    GiftManager.getInstance().playAnimation(bean.animation)
                    showMilkTeaCoupon(bean)
                } else {
                    showMilkTeaCoupon(bean)
                }

            }
            MsgType.SERVERS_REFRESH_BANNER.getValue() -> {
                //刷新banner
                roomVm.loadBanner()
            }
            MsgType.SERVERS_IMMORTAL_SPIRIT.getValue() -> {
                //仙灵召唤广播
                if ((bean as NormalMsg).room_id == AudioRoomManager.roomSession?.roomId) {
                    if (!(bean as NormalMsg).animation.isNullOrEmpty()) {
                        GiftManager.getInstance().playAnimation((bean as NormalMsg).animation)
                        showNormalMsg(bean as NormalMsg)

                        // Six seconds after the animation starts, the banner is reloaded, but only
                        // when is_refresh_box is set and both immortal_num and currency_type are
                        // present.
                        Handler().postDelayed(
                            {
                                if (bean.is_refresh_box && bean.immortal_num != null && bean.currency_type != null) {
                                    roomVm.loadBanner()
                                }
                            }, 6000
                        )
                    } else {
                        if (!(bean as NormalMsg).url.isNullOrEmpty()) {
                            openWebUrl(bean.url)
                        }

                    }
                } else {
                    showNormalMsg(bean as NormalMsg)
                }
            }

            MsgType.HALL_PK_ENTRANCE.getValue() -> {
                //首页pk入口开关
                bean as MsgBean
                updatePkState(bean.msg!!.roomPkInfo)
            }

            MsgType.CHEST_BOX_NOTICE.getValue() -> {
                //全局宝箱消息广播
                if (active.not()) {
                    channelVm.showChestBoxNotice(bean as NormalMsg)
                    addActionMessage(bean)
                }

            }
            MsgType.THREE_COUNTRIES.getValue() -> {
                //三国争霸
                val htmlGameView = mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
                htmlGameView.onGameMsg((bean as NormalMsg).msg)

                // Game messages always reach the inline view, and they reach the dialog too only
                // while it is showing.
                if (htmlGameDialog != null && htmlGameDialog!!.dialog != null && htmlGameDialog!!.dialog!!.isShowing) {
                    htmlGameDialog!!.onGameMsg((bean as NormalMsg).msg)
                }
            }
            //进房通知
            MsgType.ENTER_ROOM_EFFECT.getValue() -> {
                val downloadDir: String = externalCacheDir.toString()
                var showName = ""
                val file = File("$downloadDir/${(bean as MsgBean).msg!!.pagName}.pag")
                // Nicknames longer than 6 characters are cut to their first 6 and get "..." added.
                // For example, an 8-character name shows 6 characters plus "...".
                if ((bean as MsgBean).msg!!.fromUserInfo.nickname.length > 6) {
                    showName = "${(bean as MsgBean).msg!!.fromUserInfo.nickname.substring(0, 6)}..."
                } else {
                    showName = (bean as MsgBean).msg!!.fromUserInfo.nickname
                }
                // The effect plays only when the named .pag file already exists in the external
                // cache directory. Otherwise the message shows nothing.
                if (file.exists()) {
                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).playPag(EnterEffectPagBean().apply {
                        type = 1
                        path = file.absolutePath
                        replaceText = "$showName进入了房间"
                    })
                }
            }
            MsgType.COIN_BATTLE_START.getValue() -> {
                //金币大战
                if (htmlGameDialog != null && htmlGameDialog!!.dialog != null && htmlGameDialog!!.dialog!!.isShowing) {
                    // A coin battle invite is suppressed while the game dialog is showing or while
                    // the inline view already runs game 6.
                    return
                }
                val htmlGameView = mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
                // 6 为金币大战的游戏id
                if (htmlGameView.gameId == 6) {
                    return
                }
                // Accepting the invite loads game 6 into the inline view, sets the room id as its
                // agentId and joins with that same id.
                val fragment = OpenGameDialog(object : OpenGameDialog.OnOpenGameListener {
                    override fun onOpenGame() {
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(WebUrlConfig.getCoinBattleGameUrl(), 6)
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).agentId = AudioRoomManager.roomSession?.roomId
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).joinGame(AudioRoomManager.roomSession?.roomId)
                    }

                })
                fragment.delayShow(supportFragmentManager)
            }
        }
    }
}
