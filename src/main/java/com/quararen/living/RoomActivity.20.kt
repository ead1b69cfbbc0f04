package com.quararen.living

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.dialog.OperateMusicDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatHtmlGameView
import com.galmeto.base.bean.H5GameBean
import com.galmeto.base.dialog.WebCenterFragmentDialog
import java.io.File

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener,
    OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId = 0L
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private lateinit var presentView: ViewGroup
    private var lastTime = 0L

    private fun showGiftBarrage(msg: MsgGiftMsg) {
        val view = View.inflate(this, R.layout.chatting_full_service_gift, null)
        msg.giftBean.giftIcon?.let { it1 ->
            ImgUtil.loadImage(this, it1, view.findViewById(
                R.id.gift_iv))
        }
        // Background depends on the gift id
        when (msg.giftBean!!.giftId) {
            139 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_unicorn)
            }
            140 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            }
            177 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_king)
            }
            else -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_common)
            }
        }
        // Text reads "sender 送给 receiver count个 giftName", e.g. sender "A", receiver "B", 3 of
        // "Rose" gives "A 送给 B 3个 Rose". A null gift name leaves the text ending in "个 ".
        val string = StringBuilder()
            .append(msg.msg!!.fromUserInfo.nickname).append(" 送给 ")
            .append(msg.msg!!.toUserInfo!!.nickname).append(" ").append(msg.giftBean!!.giftNum)
            .append("个 ").append(if (msg.giftBean!!.giftName == null) "" else msg.giftBean!!.giftName).toString()
        val builder = SpannableString(string)
        if (msg.giftBean!!.giftId == 139) {
            // The sender's nickname always starts the text, so its span runs from 0 to the
            // nickname's length.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                0, msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The receiver span starts at the first match of the receiver's nickname anywhere in
            // the text, searched from index 0.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")), string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname, 0, false), string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname, 0, false) + msg.msg!!.toUserInfo!!.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                string.indexOf(msg.giftBean!!.giftName, 0, false),
                string.indexOf(msg.giftBean!!.giftName, 0, false) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Gift 139 colors the names and gift name with one color; every other gift uses this
            // one.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                0,
                msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                string.indexOf(msg.msg!!.toUserInfo!!.nickname, 0, false),
                string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname,
                    0,
                    false) + msg.msg!!.toUserInfo!!.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                string.indexOf(msg.giftBean!!.giftName, 0, false),
                string.indexOf(msg.giftBean!!.giftName, 0, false) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<TextView>(R.id.content_tv).text = builder
        presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000)
        view.findViewById<MarqueeTextView>(R.id.content_tv).startScroll()
    }

    private fun bindSeatFrame(bean: MsgBean, view: SimpleDraweeView) {
        if (TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat_frame)) {
            view.visibility = View.GONE
        } else {
            // In the room whose id equals sanGuoRoomId, the frame view keeps whatever visibility
            // it already had.
            if (TextUtils.equals(AudioRoomManager.roomSession!!.roomId, AudioRoomManager.sanGuoRoomId))
                return
            view.visibility = View.VISIBLE
            // Clears any earlier background before the animated frame is loaded into the view.
            view.setBackgroundResource(0)
            ImgUtil.loadAnimatedImage(this,
                bean.msg!!.fromUserInfo.seat_frame, view, Int.MAX_VALUE)
        }
    }

    private fun showHtmlGame(type: String, url: String, actionTime: Int) {
        // A copy cached under externalCacheDir and named by the type takes priority over the
        // remote url.
        val innerUrl = "file://$externalCacheDir/$type"
        val file = File("$externalCacheDir/$type")
        if (file.exists()) {
            presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(innerUrl, actionTime)
        } else {
            presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(url, actionTime)
        }
        presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).setAgentId(AudioRoomManager.roomSession?.roomId)
        // The inner bean shadows the outer one. It carries the room id as anchorID and is attached
        // as dataBean of an "openGame" message.
        val bean = H5GameBean().apply {
            val bean = H5GameBean.DataBean()
            game = ""
            this.type = "openGame"
            bean.anchorID = AudioRoomManager.roomSession?.roomId
            dataBean = bean
        }
        presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).sendMessage(JsonUtil.toJson(bean))
    }

    /**
     * One dialog instance is reused. The layout is set on every call, but the model is only
     * replaced while the dialog is not added, so a call made while it is showing keeps the old
     * model.
     */
    @Synchronized
    public fun showWebCenterDialog(model: WebTransportModel?) {
        if (webCenterDialog == null) {
            webCenterDialog = WebCenterFragmentDialog()
        }
        webCenterDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web_center)
        if (!webCenterDialog!!.isAdded) {
            webCenterDialog!!.setWebModel(model)
            webCenterDialog!!.show(supportFragmentManager)
        }
    }

    private fun showOperateMusicDialog(view: View) {
        // A new dialog is built on each call, and the callbacks act on the view passed in.
        val dialog = OperateMusicDialog(this)
        dialog.setOnOperateMusic(object : OperateMusicDialog.OnOperateMusic {
            override fun onOpenMusic() {
                MusicDialog().show(supportFragmentManager)
            }

            override fun onClose() {
                // The animation is cleared first because a running view animation can keep drawing
                // the view after it is set to GONE.
                view.clearAnimation()
                view.visibility = View.GONE
            }

        })
        dialog.show()
    }

}
