package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import org.libpag.PAGView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,RoomMsgCallback {

    private lateinit var presentView: ViewGroup
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    private val inputDialog by lazy {
        InputDialog()
    }
    @vm
    lateinit var userVm: UserVm

    private var retryCount = 0

    private lateinit var hostInfo :UserInfo

    private lateinit var kissBean : EnterRoomBean.KissBean

    private var hostInfoBean : JoinChatBean.HostInfoBean?=null

    private lateinit var layoutManager : ScrollSpeedLinearLayoutManger


    @vm
    lateinit var channelVm: ChannelVm

    private var openChestDialog : OpenChestDialog?=null
    private fun showLuckGiftMsg(msg:NormalMsg){
        val openChest = View.inflate(this, R.layout.chatting_room_gift, null)
        // contents must not be null, or this throws. A mysterious gift hides the gift name.
        if (msg.contents!!.is_mysterious == 1){
            openChest.findViewById<MarqueeTextView>(R.id.tv_content).text  = "${msg.nickname} 送的 神秘礼物 获得${msg.contents!!.mutil}倍大奖！"
        }else{
            openChest.findViewById<MarqueeTextView>(R.id.tv_content).text  = "${msg.nickname} 送的 ${msg.contents!!.grab} 获得${msg.contents!!.mutil}倍大奖！"
        }
        presentView.findViewById<BarrageLine>(R.id.luck_gift_fv)
            .setStayTime(5000)
        presentView.findViewById<BarrageLine>(R.id.luck_gift_fv)
            .addBarrage(openChest);
    }

    @vm
    lateinit var roomVm : RoomVm

    private var chatHtmlGameDialog : ChatHtmlGameDialog?=null

    private fun bindRoomInfo2(info : ChatRoomInfo){
        // This layout shows the normal room header and input bar and hides the work station
        // variants.
        presentView.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
        presentView.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
        presentView.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.VISIBLE
        //隐藏work工位模式头部
        presentView.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.GONE
        presentView.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        presentView.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE

        // On a rejoin the music icon is restored only if a track is loaded and the icon is still
        // hidden. Otherwise its animation is stopped and it stays hidden.
        if (AudioRoomManager.isReJoin){
            if (  MusicManager.get().currentMusic() != null && presentView.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE ){
                playMusic(MusicManager.get().playStatus())
            }else{
                presentView.findViewById<ImageView>(R.id.music_iv).clearAnimation()
                presentView.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }
        }else{
            // The notice popup opens only on a first join, never on a rejoin.
            RoomNoticePopupWindow(this,
                presentView.findViewById<TextView>(R.id.notice_tv), info.joinChatBean.host_info.note,
                true)
            presentView.findViewById<ImageView>(R.id.music_iv).clearAnimation()
            presentView.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }
        // The host never sees the follow or go-to-mic buttons. Everyone else always does.
        if (AudioRoomManager.isRoomHost){
            presentView.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
            presentView.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
        }else{
            presentView.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
        }
        // These values are kept on AudioRoomManager, so other screens read them after this view is
        // gone.
        AudioRoomManager.chatMode = info.joinChatBean.host_info.way
        AudioRoomManager.mRoomGoodNumber = info.joinChatBean.host_info.room_good_number
        // A show_id of 0 falls back to the session room id. If roomSession is null, the label
        // reads "ID:null".
        if (info.joinChatBean.host_info.show_id == 0){
            presentView.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            presentView.findViewById<TextView>(R.id.room_id).text = "ID:"+AudioRoomManager.roomSession?.roomId
        }else{
            presentView.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            presentView.findViewById<TextView>(R.id.room_id).text = "ID:"+info.joinChatBean.host_info.show_id
        }
        presentView.findViewById<MarqueeTextView>(R.id.main_tv).text = info.joinChatBean.host_info.name
        presentView.findViewById<MarqueeTextView>(R.id.main_tv).startScroll()
        presentView.findViewById<TextView>(R.id.chat_online_num).text = "${info.joinChatBean.host_info.online_int}观看"
        // The mic water effect is shown only on a rejoin.
        presentView.findViewById<PAGView>(R.id.mic_water).visibility = if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE

        // If there is no user info, both checks are false and no tip is shown.
        if (UserInfoManager.getUserInfo()?.certification == 1 && UserInfoManager.getUserInfo()?.identify_status != 2) {
            showAttestationTip()
        }
        //三国杀模式隐藏直播小房间控件
        if (AudioRoomManager.sanGuoMsgFilter()) {
            // This runs last so it overrides the visibilities set earlier in this method.
            hideLiveControls()
        }
    }

    private fun refreshRoomView(info: ChatRoomInfo) {
        //刷新当前页的房间背景
        adapter.notifyItemChanged(currentPositon,"room_bg")
        // Room type 2 is bound by bindRoomInfo; every other value, including any unknown type,
        // falls through to bindRoomInfo2.
        if (info.joinChatBean.room_type == 2) {
            bindRoomInfo(info)
        } else {
            bindRoomInfo2(info)
        }
    }

    private var enterTime: Long = 0;
    private var lastTime: Long = 0;
    private var micIndex: Int = 0;

}
