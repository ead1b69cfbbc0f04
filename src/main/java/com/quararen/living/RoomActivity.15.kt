package com.quararen.living

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MyMarqueeTextView
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener,
    OnMusicIconListener,
    ImConnectListener,
    RoomMsgCallback {

    private var roomId = 0L

    private lateinit var presentView: ViewGroup
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var guardHeaders: ArrayList<UserInfo>

    private var enterTime: Long = 0

    private var micIndex: Int = 0

    private var countdownSeconds = 60

    /**
     * The followed state uses a translucent dark fill with grey text. The other state uses a white
     * fill with purple text. Both use 15dp corners.
     */
    private fun setCollectButtonState(isFollow:Boolean){
        if(isFollow){
            val btn = presentView.findViewById<TextView>(R.id.follow_btn)
            btn.background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#33000000"))
                .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                .build()
            btn.text="已收藏"
            btn.setTextColor(Color.parseColor("#FF999999"))
        }else{
            val btn = presentView.findViewById<TextView>(R.id.follow_btn)
            btn.background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .setGradientAngle(270)
                .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                .build()
            btn.text="收藏"
            btn.setTextColor(Color.parseColor("#FF672BFF"))
        }
    }

    /**
     * Uses the station layout and hides the common top bar. presentView, guardHeaders and
     * guardHeaderAdapter must be initialised before this runs, or the lateinit access throws.
     */
    private fun initTopLayout(roomInfo: ChatRoomInfo) {
        val commonTop = presentView.findViewById<ConstraintLayout>(R.id.common_top_layout)
        commonTop.visibility = View.GONE
        val stationTop = presentView.findViewById<ConstraintLayout>(R.id.station_toolbar)
        stationTop.visibility = View.VISIBLE
        val stationTopLayout = presentView.findViewById<LinearLayout>(R.id.station_top_layout)
        stationTopLayout.visibility = View.VISIBLE
        val stationInputLayout = presentView.findViewById<ConstraintLayout>(R.id.station_input_layout)
        stationInputLayout.visibility = View.VISIBLE
        val followBtn = presentView.findViewById<TextView>(R.id.follow_btn)
        followBtn.visibility=View.GONE
        // These values go into shared AudioRoomManager state, so other readers see this room's
        // numbers.
        AudioRoomManager.mRoomGoodNumber =
            roomInfo.joinChatBean.host_info.room_good_number
        AudioRoomManager.contribute = roomInfo.joinChatBean.host_info.popularity_int
        countdownSeconds = roomInfo.joinChatBean.host_info.stay_time
        // micIndex holds guard_num. It must be set here, before the guard label below reads it.
        micIndex = roomInfo.joinChatBean.host_info.guard_num
        // 检查音乐，重新加入房间加载音乐
        val musicIv = presentView.findViewById<ImageView>(R.id.station_music_iv)
        // The music icon is restored only when rejoining with a current track and the icon still
        // hidden. In every other case any running animation is cleared before the icon is hidden.
        if (AudioRoomManager.isReJoin &&
            (MusicManager.getInstance().getCurrentMusic()!= null) &&
            musicIv.visibility == View.GONE) {
            setMusicPlaying(MusicManager.getInstance().isPlaying())
        }else{
            musicIv.clearAnimation()
            musicIv.visibility = View.GONE
        }
        presentView.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost) View.GONE else View.VISIBLE

        // The host always sees the guard count. A viewer whose is_guard is -1 sees the "守护主播"
        // prompt instead.
        presentView.findViewById<TextView>(R.id.guard_anchor_tv).text = if (AudioRoomManager.isRoomHost) "${micIndex}人守护" else
            if((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1)"守护主播" else "${micIndex}人守护"
        ImgUtil.loadImageWithDefault(this,
            roomInfo.joinChatBean.host_info.guard_first, presentView.findViewById<CircleImage>(R.id.guard_star_header_iv), R.drawable.chatting_mic_default)
        // Online viewers count five times. For example, popularity 100 with 20 online gives 100 +
        // 20*5 = 200.
        val power: Long = roomInfo.joinChatBean.host_info.popularity_int + roomInfo.joinChatBean.host_info.online_int*5
        val powerStr = "能量：" + power;
        val powerSpannableString = SpannableString(powerStr)
        val strokecolorSpan = ForegroundColorSpan(Color.parseColor("#53DDEA"))
        // Only the first two characters, the "能量" label, are coloured. The colon and the number
        // keep the default colour.
        powerSpannableString.setSpan(strokecolorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        presentView.findViewById<TextView>(R.id.power_tv).text = powerSpannableString

        val roomIdTv = presentView.findViewById<TextView>(R.id.station_room_id)
        // A room_good_number of 0 means none is set, so the session room id is shown. The same
        // test picks the icon below.
        roomIdTv.text = "ID：" + if(roomInfo.joinChatBean.host_info.room_good_number==0)AudioRoomManager.roomSession?.roomId else roomInfo.joinChatBean.host_info.room_good_number
        roomIdTv.setCompoundDrawablesWithIntrinsicBounds(
                if(roomInfo.joinChatBean.host_info.room_good_number==0)0 else R.drawable.chatting_room_icon_liang, 0, 0, 0
        )
        presentView.findViewById<TextView>(R.id.station_chat_online_num).text = "${
            roomInfo.joinChatBean.host_info.online_int}观看".toString()
        val liveTimeTv = presentView.findViewById<TextView>(R.id.live_time_tv)
        val micGoBtn = presentView.findViewById<ImageView>(R.id.station_mic_go_btn)
        if (AudioRoomManager.isRoomHost) {
            liveTimeTv.visibility = View.VISIBLE
            presentView.findViewById<TextView>(R.id.station_follow_btn).visibility=View.GONE
            micGoBtn.setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            liveTimeTv.visibility = View.GONE
            micGoBtn.setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        presentView.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text = roomInfo.joinChatBean.host_info.name
        guardHeaders.clear()
        // Slot 0 always exists. It holds an empty placeholder UserInfo, which the first mic_list
        // entry replaces. If mic_list is null or empty, the list holds only the placeholder.
        guardHeaders.add(UserInfo())
        roomInfo.joinChatBean.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) guardHeaders[index] = userInfo
            else guardHeaders.add(userInfo)
        }
        guardHeaderAdapter.notifyDataSetChanged()

        val water = presentView.findViewById<WaveView>(R.id.station_mic_water)
        // The wave view shows only when rejoining a room.
        water.visibility = if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE
    }

}
