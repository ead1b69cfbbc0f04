package com.quararen.living

import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.widget.AnimationFactory

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0

    private lateinit var mPresent: ViewGroup

    private var layoutManager: ScrollSpeedLinearLayoutManger? = null

    private var redPacketBean: RedPacketBaseBean? = null
    private var kissBean: EnterRoomBean.KissBean? = null
    private var hostInfoBean: JoinChatBean.HostInfoBean? = null //房主信息

    private var openChestDialog: OpenChestDialog? = null
    private lateinit var wordListAdapter: WordListAdapter
    private var chatHtmlGameDialog: ChatHtmlGameDialog? = null //打开房间游戏

    //麦位用户信息弹窗
    private var personUserCardDialog: PersonUserCardDialog? = null
    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null //砸蛋
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var animationFactory: AnimationFactory? = null

    private lateinit var micUserInfos: List<UserInfo>
    private var countDownTimer2: CountDownTimer? = null
    private var micIndex = 0
    private var active = false
    private var retryCount = 0
    private var newMsgCount = 0
    /**
     * This is the initial value, and setCountdownSeconds replaces it.
     */
    private var countdownSeconds = 60
    private var redPacketList = ArrayList<RedPacketBean>()
    private var pageIndex = 1
    /**
     * An empty string means no host bind is pending. A non-empty value is compared with the host
     * uid as a string.
     */
    private var followUserId = ""

    private fun showGiftFloat(normalMsg: NormalMsg) {

        // Inflate the gift float view based on grab_type
        val giftView = View.inflate(this, R.layout.chatting_room_gift, null)
        // grab_type picks both the float background and the markup. Types 3 and 4 share one text
        // layout and differ only in background; type 5 uses its own colours.
        when (normalMsg.grab_type) {
            1 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_voice_gift_floats_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml(normalMsg.nickname + "<font color='#D4DBF4'>送给</font>" + normalMsg.anickname + "<font color='#ffec2b'>" + normalMsg.grab_name + "</font>"))
                }
            }
            2 -> {//宝箱送礼物
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_voice_treasure_chest_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#E4B9E8'>恭喜</font>" + normalMsg.nickname + "<font color='#E4B9E8'>送给</font>" + normalMsg.anickname + "<font color='#ffec2b'>" + normalMsg.chest_name + "</font>,<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" + normalMsg.grab_name + "</font>"))
                }
            }
            3 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_mh_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#B3FFFFFF'>恭喜</font>" + normalMsg.nickname + "<font color='#B3FFFFFF'>送给</font>" + normalMsg.anickname + " <font color='#FFEC2B'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
            4 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_bx_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#B3FFFFFF'>恭喜</font>" + normalMsg.nickname + "<font color='#B3FFFFFF'>送给</font>" + normalMsg.anickname + "<font color='#FFEC2B'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
            5 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_blessing_bag)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("恭喜<font color='#F3E023'>" + normalMsg.nickname + "</font>送给" + normalMsg.anickname + "<font color='#F3E023'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
        }
        // With the flag set by setSimpleMode on, only grab_type 1 floats are queued; all other
        // types are inflated and filled but dropped. With it off, every type is queued.
        if (active) {
            when (normalMsg.grab_type) {
                1 -> {
                    mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)
                    mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(giftView)
                    giftView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
                }
            }
        } else {
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(giftView)
            giftView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        }
    }

    private fun updateHostInfo(userInfo: UserInfo) {
        //房主信息
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE
        // A charmType of 0 shows mike; any other value, or a null roomSession, shows own_mike. The
        // same choice is repeated below for the icon and background, so all three must change
        // together.
        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = if (AudioRoomManager.roomSession?.charmType == 0) StringUtil.formatNumber(userInfo.mike) else StringUtil.formatNumber(userInfo.own_mike)
        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
            if ((if (AudioRoomManager.roomSession?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_icon_charm_red
            } else {
                R.drawable.chatting_icon_charm_blue
            }, 0, 0, 0
        )//魅力值
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).setBackgroundResource(
            if ((if (AudioRoomManager.roomSession?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_bg_charm
            } else {
                R.drawable.chatting_bg_charm_blue
            }
        )
        ImgUtil.loadImage(
            this,
            userInfo.avatar,
            mPresent.findViewById<ImageView>(R.id.host_icon_iv)
        )
        // followUserId is a one-shot marker. It is cleared on match, so bindHost runs once per
        // request, and an empty value never matches a uid. The charm text is read here, so it must
        // already be set above.
        if (followUserId == userInfo.uid.toString()) {
            followUserId = ""
            mPresent.findViewById<MicView>(R.id.mic_rv).bindHost(userInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg), mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString())
        }
        if (TextUtils.isEmpty(userInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE//麦位框
        } else {
            // roomSession is force-unwrapped only when seat_frame is non-empty, and then a null
            // session throws. When the room id equals sanGuoRoomId, host_seat_iv keeps whatever
            // visibility it already had.
            if (!TextUtils.equals(
                    AudioRoomManager.roomSession!!.roomId,
                    AudioRoomManager.sanGuoRoomId
                )
            ) {
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                    View.VISIBLE
                // The background is cleared so that only the loaded frame image shows.
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadImage(
                    this,
                    userInfo.seat_frame,
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                    Int.MAX_VALUE
                )
            }
        }
        mPresent.findViewById<TextView>(R.id.host_name_tv).text = userInfo.nickname//用户名
        // A state of 0 wins over status: the host shows offline whatever the status. Otherwise a
        // status of 2 shows the mic-disabled badge and any other status shows none.
        if (userInfo.state == 0) { //0不在房
            mPresent.findViewById<TextView>(R.id.host_status)
                .setBackgroundResource(R.drawable.chatting_host_offline)
        } else {
            if (userInfo.status != 2) {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_mic_disable)
            }
        }
    }

    private fun showMilkTeaCoupon(normalMsg: NormalMsg) {
        val milkTeaView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        milkTeaView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).apply {
            setText(Html.fromHtml("恭喜 <font color='#FFCA00'>" + normalMsg.nickname + "</font>集齐100张奶茶券，成功激活一杯奶茶"))
        }
        milkTeaView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.milk_tea_coupon)
        // This is the reverse of the gift rule: milk-tea floats show only while the flag is off,
        // and never while it is on.
        if (!active) {
            // The stay time is set again before each add because gift floats share this
            // BarrageLine and set 4000 on it.
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(milkTeaView)
            milkTeaView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
        }
    }

    /**
     * These static helpers take the activity instance and read or write its private fields, so
     * callers outside the class can reach them.
     */
    companion object {

        fun setKissBean(mActivity: RoomActivity, bean: EnterRoomBean.KissBean?) {
            mActivity.kissBean = bean
        }

        fun getRedPacketBaseBean(mActivity: RoomActivity): RedPacketBaseBean? {
            return mActivity.redPacketBean
        }

        fun setRedPacketBaseBean(mActivity: RoomActivity, redPacketBaseBean: RedPacketBaseBean?) {
            mActivity.redPacketBean = redPacketBaseBean
        }

        /**
         * micUserInfos is lateinit, and getMicUserInfos throws until this has been called once.
         */
        fun setMicUserInfos(mActivity: RoomActivity, list: List<UserInfo>) {
            mActivity.micUserInfos = list
        }

        /**
         * The list reference is stored and returned as given. Changes made through it by the
         * caller show up here.
         */
        fun getMicUserInfos(mActivity: RoomActivity): List<UserInfo> {
            return mActivity.micUserInfos
        }

        fun setCountDownTimer(mActivity: RoomActivity, countDownTimer: CountDownTimer?) {
            mActivity.countDownTimer2 = countDownTimer
        }

        fun getCountDownTimer(mActivity: RoomActivity): CountDownTimer? {
            return mActivity.countDownTimer2
        }

        fun setOpenChestDialog(mActivity: RoomActivity, openChestDialog: OpenChestDialog?) {
            mActivity.openChestDialog = openChestDialog
        }

        fun getOpenChestDialog(mActivity: RoomActivity): OpenChestDialog? {
            return mActivity.openChestDialog
        }

        /**
         * mPresent is lateinit, so this must run before any float or host-info update, or the
         * first findViewById on it throws.
         */
        fun setPresentView(mActivity: RoomActivity, presentView: ViewGroup) {
            mActivity.mPresent = presentView
        }

        /**
         * This stores into active, the flag that showGiftFloat and showMilkTeaCoupon read to
         * decide which floats are queued.
         */
        fun setSimpleMode(mActivity: RoomActivity, simpleMode: Boolean) {
            mActivity.active = simpleMode
        }

        fun setHostInfoBean(
            mActivity: RoomActivity,
            hostInfoBean: JoinChatBean.HostInfoBean?
        ) {
            mActivity.hostInfoBean = hostInfoBean
        }

        fun setLayoutManager(
            mActivity: RoomActivity,
            liveLayoutManager: ScrollSpeedLinearLayoutManger?
        ) {
            mActivity.layoutManager = liveLayoutManager
        }

        fun setChatHtmlGameDialog(
            mActivity: RoomActivity,
            chatHtmlGameDialog: ChatHtmlGameDialog?
        ) {
            mActivity.chatHtmlGameDialog = chatHtmlGameDialog
        }

        fun setHeartPkRankDialog(
            mActivity: RoomActivity,
            heartPkRankDialog: HeartPkRankDialog?
        ) {
            mActivity.heartPkRankDialog = heartPkRankDialog
        }

        fun setEggyCollectionDialog(
            mActivity: RoomActivity,
            eggyCollectionDialog: EggyCollectionDialog?
        ) {
            mActivity.eggyCollectionDialog = eggyCollectionDialog
        }

        fun setCountdownSeconds(mActivity: RoomActivity, countdownSeconds: Int) {
            mActivity.countdownSeconds = countdownSeconds
        }

        fun setAnimationFactory(
            mActivity: RoomActivity,
            animationFactory: AnimationFactory?
        ) {
            mActivity.animationFactory = animationFactory
        }

        fun refreshHostUser(mActivity: RoomActivity, userInfo: UserInfo) {
            mActivity.handleUserInfo(userInfo)
        }

        fun refreshMicUsers(mActivity: RoomActivity, userInfos: ArrayList<UserInfo>) {
            mActivity.refreshMicList(userInfos)
        }

        fun refreshRoomUser(mActivity: RoomActivity, liveOnlineUserBean: RoomUserInfo) {
            mActivity.applyRoomUser(liveOnlineUserBean)
        }

        fun handleParams(mActivity: RoomActivity, params: HashMap<*, *>) {
            mActivity.updateMicSpeaking(params)
        }

        fun handleMsgType(mActivity: RoomActivity, type: MsgType) {
            mActivity.sendActionMessage(type)
        }

        fun handlePkInfo(mActivity: RoomActivity, pkInfo: EnterRoomBean.RoomPkInfoBean) {
            mActivity.updatePkState(pkInfo)
        }

        fun refreshRoomInfo(mActivity: RoomActivity, chatRoomInfo: ChatRoomInfo) {
            mActivity.refreshRoomView(chatRoomInfo)
        }

        fun getPkSettingDialog(mActivity: RoomActivity): PkSettingDialog? {
            return mActivity.pkSettingDialog
        }

        fun getRoomRankDialog(mActivity: RoomActivity): RoomRankDialog? {
            return mActivity.roomRankDialog
        }

        /**
         * wordListAdapter is lateinit, so this throws if called before the field is assigned.
         */
        fun getWordListAdapter(mActivity: RoomActivity): WordListAdapter {
            return mActivity.wordListAdapter
        }

        /**
         * The activity's own list is returned, not a copy, so callers that add or remove entries
         * change the activity's state directly.
         */
        fun getRedPacketList(mActivity: RoomActivity): ArrayList<RedPacketBean> {
            return mActivity.redPacketList
        }
    }
}
