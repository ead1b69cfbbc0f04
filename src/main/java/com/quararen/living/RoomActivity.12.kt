package com.quararen.living

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.asbroom.PkType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.MicNumberManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.WebFullFragmentDialog2
import com.galmeto.base.widget.AnimationFactory

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    @vm
    lateinit var userVm: UserVm


    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var adapter: WordListAdapter;

    private var newMsgCount = 0

    private var micIndex = 0

    private var roomRankDialog: RoomRankDialog? = null

    private lateinit var mPresent: ViewGroup

    private var roomId: Long = 0

    private var timestamp: Long = 0

    private var pkSettingDialog: PkSettingDialog? = null


    private var webFullDialog: WebFullFragmentDialog2? = null


    private var animationFactory: AnimationFactory? = null

    private var guardHeaders: ArrayList<UserInfo>? = null

    private var mMicList: List<UserInfo>? = null

    private var mFollowUserId = ""

    private fun updateMicList(it: ArrayList<UserInfo>) {
        // With no room session the mic list is neither stored nor shown.
        if (AudioRoomManager.getRoomSession() == null) {
            return
        }
        (AudioRoomManager.getRoomSession() as ChatRoomInfo).setMicList(it)
        // The follow target is handed to the mic view once and then cleared, so it affects only
        // this refresh.
        mPresent.findViewById<MicView>(R.id.mic_rv).setFollowUserId(mFollowUserId)
        mFollowUserId = ""
        mPresent.findViewById<MicView>(R.id.mic_rv).setData(it)
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE
        // restore the PK state once a PK room has all eight mics filled
        if (AudioRoomManager.getRoomSession()?.roomType == 1) {
            // A session without a pkStatus counts as 0 when compared with the normal status.
            if ((AudioRoomManager.getRoomSession()?.pkStatus ?: 0) != PkType.status_in_normal.value) {
                // Exactly eight entries is required; a partly filled PK room skips the restore
                // until a later refresh.
                if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).micList.size == 8) {
                    val joinChatInfo: JoinChatBean = (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean
                    val pkInfo = joinChatInfo.pk_info
                    // Without red-side data the PK is not started locally; the info is fetched
                    // again instead.
                    if (pkInfo.red != null) {
                        val pkStatus = AudioRoomManager.getRoomSession()?.pkStatus ?: 0
                        if (pkStatus == PkType.status_in_pk.value) {
                            getPkManager().startPk(pkInfo)
                            syncPkTime()
                        } else if (pkStatus == PkType.status_in_punish.value) {
                            getPkManager().startPunish(pkInfo)
                            syncPkTime()
                        } else if (pkStatus == PkType.status_in_punish_end.value) {
                            // A finished punishment has no running clock, so no time sync follows
                            // it.
                            getPkManager().endPunish(pkInfo)
                        }
                    } else {
                        roomVm.fetchPkInfo()
                    }
                }
            }
        }

        // Listeners get the count from the mic view after setData, so it matches the list just
        // bound.
        for (listener in MicNumberManager.getListeners()) {
            listener.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).data.size)
        }
        mPresent.findViewById<TextView>(R.id.delay_tv).text = "10ms"
    }

    private fun bindUserInfo(mRoomInfo: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.VISIBLE
        // A null or empty seat frame hides the frame view rather than leaving an old image.
        if (TextUtils.isEmpty(mRoomInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.VISIBLE
            // The background is cleared so only the loaded frame shows.
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
            ImgUtil.loadImage(this, mRoomInfo.seat_frame, mPresent.findViewById(R.id.user_seat_iv), Int.MAX_VALUE)
        }

        ImgUtil.loadImage(this, mRoomInfo.getAvatar(), mPresent.findViewById(R.id.label_iv))
    }

    /**
     * The list is kept even when the session is gone; type 2 rooms use the station layout, every
     * other type the mic grid.
     */
    private fun refreshMicList(it: ArrayList<UserInfo>) {
        mMicList = it
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            showStationMics(it)
        } else {
            updateMicList(it)
        }
    }

    /**
     * Role, chat and mic position are written to AudioRoomManager before any button is refreshed.
     */
    private fun applyRoomUser(roomUserInfo: RoomUserInfo) {
        AudioRoomManager.setUserRole(roomUserInfo.getIs_manager())
        AudioRoomManager.setMCloseChat(roomUserInfo.getScreen())
        AudioRoomManager.setMicPosition(roomUserInfo.getType())
        UserInfoManager.getUserInfo().setAccountLuckCoin(roomUserInfo.getLucky())
        // Type 2 rooms switch chat mode; all others update the apply button.
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            updateChatMode(roomUserInfo)
        } else {
            updateApplyButton(roomUserInfo)
        }
        updateMicButtons()
    }

    /**
     * Adds nothing beyond the base handling.
     */
    override fun onImReady() {
        super.onImReady()
    }


}
