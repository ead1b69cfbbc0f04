package com.quararen.living

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.gift.GiftManager
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.BaseWebDialog2
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
        C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
        RoomMsgCallback {

    private var active: Boolean = false
    private var diversionStatus = 0// -1：隐藏，0：点击接单，1、2：接单中
    private var roomId: Long = 0

    private var autoScrollEnabled: Boolean = true

    /**
     * 显示web弹窗
     */
    @Synchronized
    fun showWebDialog(model: WebTransportModel?) {
        // One dialog instance is created lazily and reused across calls.
        if (null == webBottomDialog) {
            webBottomDialog = WebBottomFragmentDialog2()
        }

        // The listener is replaced on every call, so the latest activity state handles openGame.
        webBottomDialog!!.setOnWebRoomListener(object : BaseWebDialog2.OnWebRoomListener {
            override fun openGame(url: String?) {
                chatHtmlGameDialog = ChatHtmlGameDialog(url!!)
                chatHtmlGameDialog!!.show(supportFragmentManager)
            }

        })

        webBottomDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web)
        // When the dialog is already added, the new model is not applied and the dialog stays as
        // it is.
        if (!webBottomDialog!!.isAdded) {
            webBottomDialog!!.setWebModel(model)
            webBottomDialog!!.show(supportFragmentManager)
        }
    }

    fun releaseGift() {
        // Listeners are cleared before GiftManager is released.
        getGiftDialog().setOnDialogDismissListener(null)
        getGiftDialog().setOnGiftListener(null)
        GiftManager.getInstance().release()
    }

    /**
     * 显示 分流接单状态
     */
    private fun updateDiversionStatus(bean: EnterRoomBean) {
        diversionStatus = bean.is_diversion
        presentView.findViewById<TextView>(R.id.tv_diversion_nub).text = "今日可接${bean.diversion_num}次"

        // Only -1 hides the diversion panel and the mic button. Values 0, 1 and 2 show them. Any
        // other value still updates diversionStatus and the count text but leaves visibility
        // unchanged.
        when (bean.is_diversion) {
            -1 -> {
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.GONE
                presentView.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.GONE
            }
            0 -> {
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                presentView.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
                presentView.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            1 -> {
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                presentView.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                presentView.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            2 -> {
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.studio_wwc_img_n)
                presentView.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                presentView.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
        }
    }

    /**
     *  红包消息，点击跳转到相应的房间
     */

    private fun showRedPacketMessage(msg: RedPacketMsg) {
        var view = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        var msgTv = view.findViewById<MarqueeTextView>(R.id.msg_tv)
        // msg.msg and msg.collection must be non-null here, or this throws before anything is
        // shown.
        msgTv.text = Html.fromHtml("<font color='#FFEC80'>" + msg.msg!!.fromUserInfo.nickname + "</font>在<font color='#FFEC80'>" + msg.msg!!.roomInfo.roomName + "</font>直播间发了个</font>" +
                msg.collection!!.diamonds + "钻</font>的红包")
        // Each barrage stays on screen for 5000 ms.
        presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)

        view.findViewById<MarqueeTextView>(R.id.msg_tv).startMarquee()
        view.setOnClickListener {
            // The room id is read when the barrage is tapped, not when it is built.
            RoomJoinOpt.joinRoom(this@RoomActivity, msg.msg!!.roomId)
        }
    }

    /**
     * 房间触发仙气飘飘的飘屏消息
     */
    private fun showMilkTeaCoupon(msg: NormalMsg) {
        var view = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        var msgTv = view.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        msgTv.text =
                Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.room_name + "</font>厅成功触发仙气飘飘")
        view.findViewById<LinearLayout>(R.id.relativeLayout2).setBackgroundResource(R.drawable.fairy_spirit)
        // The coupon barrage is shown only while active is false. Otherwise the inflated view is
        // dropped.
        if (!active) {
            presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
            presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
            msgTv.startMarquee()
        }
    }


    /**
     * 显示接单信息框
     */
    fun showVoiceInviteDialog(uid: String, nickname: String, goldTotal: Int, demand: String, auid: String, relationship: String) {
        // The chat callback is set after show. It opens a one-to-one chat with the uid and
        // nickname the dialog passes back.
        VoiceInviteDialog(uid, nickname, goldTotal, demand, auid, relationship).apply { this.show(supportFragmentManager); this.setGoChat { uid, nickname -> var dialog = MsgC2cChatDialog().apply { this.setChatInfo(uid, nickname, "") };dialog.show(supportFragmentManager) } }
    }

    /**
     * 显示邀请信息框
     */
    fun showVoiceInviteUserDialog(
            auid: String,
            nickname: String,
            avatar: String,
            message: String,
            uid: String
    ) {
        VoiceInviteUserDialog(nickname, avatar, message, auid, uid).apply { this.show(supportFragmentManager); this.setGoChat { uid, nickname -> var dialog = MsgC2cChatDialog().apply { this.setChatInfo(uid, nickname, "") };dialog.show(supportFragmentManager) } }

    }


    /**
     * 获取麦位视图，主持人返回主持人头像
     */
    private fun findMicViewAt(index: Int): View? {
        // The argument is compared as text with the session's host uid. When they match, the host
        // avatar view is returned instead of a mic slot. Otherwise the value is used as the slot
        // index in mic_rv.
        if (index.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
            return findViewById<View>(R.id.host_icon_iv)
        } else {
            return presentView.findViewById<MicView?>(R.id.mic_rv)?.getMicView(index)
        }
    }


    private fun mapToMicViews(micList: ArrayList<UserInfo>): ArrayList<View?> = arrayListOf<View?>().apply {
        // Each user's uid is passed as the index, so the host maps to the host avatar. The result
        // keeps micList order and may hold nulls where no view is found.
        micList.forEach { add(findMicViewAt(it.uid)) }
    }


    private lateinit var presentView: ViewGroup
    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    private var webBottomDialog: WebBottomFragmentDialog2? = null


    private var micList: List<UserInfo?>? = null
    private var micIndex: Int = 0

}
