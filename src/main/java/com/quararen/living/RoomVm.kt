package com.quararen.living

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.DiversionSwitchBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.HeartBeatBean
import com.quararen.base.been.room.HourRankBean
import com.quararen.base.been.room.PkInfoBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.VoiceDialogReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import io.reactivex.disposables.CompositeDisposable
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The voice room: entering the room the room screen pages to (its password asked when the server
 * wants one), the room's data, the seats and the user's place in them, the room's messages that
 * the user's actions send, the user card and the room's lists. The actions' messages go to the
 * room's IM group and, since the group does not send them back, to actionMsgLiveData too.
 */
class RoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle),
    AudioRoomManager.RoomListener {

    private val repo get() = createService(VoiceRoomReposity::class.java).service

    val roomInfo = MutableLiveData<ChatRoomInfo>()
    val joinedRoomInfo = MutableLiveData<ChatRoomInfo>()
    val enterRoom = MutableLiveData<EnterRoomBean>()
    val ownRoomUser = MutableLiveData<RoomUserInfo>()
    val hostUser = MutableLiveData<UserInfo>()
    val micUsers = MutableLiveData<ArrayList<UserInfo>>()
    val micSpeakingLiveData = MutableLiveData<HashMap<String, Int>>()
    val roomParamsLiveData = MutableLiveData<HashMap<String, Int>>()
    val actionMsgLiveData = MutableLiveData<ActionMsgBean>()
    val chatMsgLiveData = MutableLiveData<ArrayList<ActionMsgBean>>()
    val textStatusLiveData = MutableLiveData<TextStatusBean>()
    val roomSessionLiveData = MutableLiveData<RoomSession>()
    val redPacketLiveData = MutableLiveData<RedPacketBaseBean>()
    val liveFinishLiveData = MutableLiveData<UserInfo>()
    val bannerLiveData = MutableLiveData<List<BannerBean>>()
    val followResultLiveData = MutableLiveData<FollowResultBean>()
    val hourRankLiveData = MutableLiveData<HourRankBean>()
    val appearLiveData = MutableLiveData<AppearBean>()
    val pkInfoLiveData = MutableLiveData<PkInfoBean?>()
    val micUpdateLiveData = MutableLiveData<List<UserInfo>>()
    val heartBeatLiveData = MutableLiveData<HeartBeatBean>()
    val diversionSwitchLiveData = MutableLiveData<DiversionSwitchBean>()
    val roomListLiveData = MutableLiveData<RoomListBean>()
    val newMessageLiveData = MutableLiveData<Int>()
    val houseOwnerInfoLiveData = MutableLiveData<UserInfo>()
    val uinfoLiveData = MutableLiveData<UinfoModel>()
    val followLiveData = MutableLiveData<Any>()
    val dismissLiveData = MutableLiveData<Boolean>()
    val uncompletedDiversionLiveData = MutableLiveData<com.galmeto.base.bean.PushUserBean>()

    init {
        AudioRoomManager.addRoomListener(this)
    }

    private val session: ChatRoomInfo?
        get() = AudioRoomManager.roomSession as? ChatRoomInfo

    private val me: UserInfo
        get() = session?.ownInfo ?: UserInfoManager.getUserInfo() ?: UserInfo()

    // ---------------------------------------------------------------- entering and leaving

    override fun onJoinRoom(session: RoomSession) {
        join(session as ChatRoomInfo)
    }

    override fun onCloseRoom(session: RoomSession) {
        launchRequest({ repo.quitRoom(session.roomId).data() })
    }

    /** Enters the room: the room's data; a room that wants a password asks for it (roomSessionLiveData). */
    private fun join(room: ChatRoomInfo) {
        launchRequest({
            val joined = repo.joinRoom(room.room_id, room.password).data()
            fill(room, joined)
            ImHelper.joinGroup(room.im_group_id)
            AudioRoomManager.joined(room)
            houseOwnerInfoLiveData.value = room.joinChatBean.host_info
            // the room shows with the chat so far (back in from the mini room the screen is a new one too)
            roomInfo.value = room
            loadChat(room)
            if (!AudioRoomManager.isReJoin) send(MsgType.JOIN_CHAT, "进入了房间", null, local = false)
        }, { e ->
            if (e is RenovaceException && e.code == PASSWORD) {
                roomSessionLiveData.value = room
            } else {
                toast(e)
            }
        })
    }

    /** The room group's chat so far (the kinds the chat list's tabs show), oldest first, into chatMsgLiveData. */
    private fun loadChat(room: ChatRoomInfo) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(room.im_group_id, CHAT_HISTORY, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                chatMsgLiveData.value = ArrayList(list.reversed().mapNotNull { MsgUtils.parse(it.textElem?.text) }.filter { it.action in CHAT_KINDS })
            }

            override fun onError(code: Int, desc: String?) = ToastUtil.showToast(getApplication(), desc)
        })
    }

    private fun fill(room: ChatRoomInfo, joined: ChatRoomInfo) {
        room.room_name = joined.room_name
        room.cover = joined.cover
        room.uid = joined.uid
        room.im_group_id = joined.im_group_id
        room.room_type = joined.room_type
        room.charm_type = joined.charm_type
        room.user_type = joined.user_type
        room.pk_status = joined.pk_status
        room.ownInfo = joined.ownInfo
        room.joinChatBean = joined.joinChatBean
        room.micList = joined.micList
    }

    /** The room screen has shown the room: the user's place in it, the seats and the room's extras (its hour rank and red packets too). */
    fun onRoomInfoLoaded() {
        val room = session ?: return
        launchRequest({
            hostUser.value = room.joinChatBean.host_info
            // the user's rights (a noble's seat and chat mode read them) before their place in the room
            UserInfoManager.updateUserInfo(repo.userInfo(UserInfoManager.uid).data())
            ownRoomUser.value = repo.roomUser(room.room_id).data()
            micUsers.value = repo.micList(room.room_id).data()
            enterRoom.value = repo.enterRoom(room.room_id).data()
            hourRankLiveData.value = repo.hourRank(room.room_id).data()
            bannerLiveData.value = repo.banner(UserInfoManager.uid, BANNER_REGION).data()
            redPacketLiveData.value = createService(VoiceMoreReposity::class.java).service.redPackets(room.room_id).data()
        }, ::toast)
    }

    /** Enters the room again (IM connected again); a failure goes to callBack.onError. */
    fun rejoinRoom(callBack: LifeCircleCallBack<BaseBean>) {
        val room = session ?: return
        launchRequest({
            fill(room, repo.joinRoom(room.room_id, room.password).data())
            callBack.onSuccess(BaseBean().apply { code = 200 })
        }, { callBack.onError(it) })
    }

    /** The screen is back: the user's place and the seats again. */
    fun refreshRoom() {
        val room = session ?: return
        launchRequest({
            ownRoomUser.value = repo.roomUser(room.room_id).data()
            micUsers.value = repo.micList(room.room_id).data()
        }, ::toast)
    }

    /** The room's card changed: its data again. */
    fun refreshRoomInfo() {
        val room = session ?: return
        launchRequest({
            fill(room, repo.joinRoom(room.room_id, room.password).data())
            joinedRoomInfo.value = room
        }, ::toast)
    }

    /** The user's role changed. */
    fun refreshRoleInfo() {
        val room = session ?: return
        launchRequest({ ownRoomUser.value = repo.roomUser(room.room_id).data() }, ::toast)
    }

    /** Loads a page of the room list (listType) into the rooms the screen pages through. */
    fun loadMoreRooms(page: Int, listType: String?) {
        launchRequest({
            val list = repo.roomList(page, listType ?: "").data()
            RoomListManager.addRooms(list.list)
            roomListLiveData.value = list
        }, ::toast)
    }

    /** The first page of rooms of the room's type (when the screen has only the room it opened on). */
    fun requestRoomData(page: Int, type: Int) {
        loadMoreRooms(page, type.toString())
    }

    /** Tells the server the user is still here; seat lost (2) or room closed (3) come back. */
    fun sendHeartbeat() {
        val room = session ?: return
        launchRequest({
            heartBeatLiveData.value = repo.heartbeat(room.room_id, AudioRoomManager.micPosition).data()
        }, ::toast)
    }

    // ---------------------------------------------------------------- seats

    /** position -1: takes a free seat; 0: leaves the seat. */
    fun switchMic(activity: Activity, position: Int, invited: Boolean) {
        if (position == 0) downMic() else upMic(activity, position, invited)
    }

    /** Takes seat position (1-based; -1 any free one). */
    fun upMic(activity: Activity, position: Int, invited: Boolean) {
        val room = session ?: return
        launchRequest({
            val seat = repo.upMic(room.room_id, position).data()
            AudioRoomManager.micPosition = seat.type
            room.ownInfo.type = seat.type
            send(MsgType.UP_TO_MIC, "", null, from = seatUser(seat))
        }, ::toast)
    }

    private fun downMic() {
        val room = session ?: return
        launchRequest({
            val seat = repo.downMic(room.room_id).data()
            AudioRoomManager.micPosition = 0
            send(MsgType.DOWN_FROM_MIC, "", null, from = seatUser(seat))
            // the answer is the seat left, its number as type: the user's own record holds none now
            room.ownInfo.type = 0
        }, ::toast)
    }

    /** Asks the host for a seat. */
    fun applyForMic() {
        val room = session ?: return
        launchRequest({
            repo.applyMic(room.room_id).data()
            send(MsgType.APPLY_MIC, "申请上麦", null, local = false)
            ToastUtil.showToast(getApplication(), "已申请上麦")
        }, ::toast)
    }

    fun applyMic() = applyForMic()

    /** Opens or closes the user's microphone on their seat. */
    fun changeMicStatus() {
        val room = session ?: return
        launchRequest({
            val seat = repo.micStatus(room.room_id).data()
            AudioRoomManager.setMCloseChat(if (seat.status == 2) 1 else 0)
            send(MsgType.MIC_CTRL, "", null, from = seatUser(seat))
        }, ::toast)
    }

    /** state 0 unlocks, -1 locks seat. */
    fun lockMic(state: Int, userInfo: UserInfo, seat: Int) {
        val room = session ?: return
        launchRequest({
            send(MsgType.LOCK_MIC, "", repo.lockMic(room.room_id, seat, state).data())
        }, ::toast)
    }

    /** Puts userInfo (a user in the room) on seat (1-based). */
    fun inviteToMic(seat: Int, userInfo: UserInfo) {
        val room = session ?: return
        launchRequest({
            send(MsgType.INVITE_TO_MIC, "", repo.inviteMic(room.room_id, seat, userInfo.uid).data())
            micUsers.value = repo.micList(room.room_id).data()
        }, ::toast)
    }

    /** Clears seat's charm (the seat's user comes off it). */
    fun clearMicCharm(seat: Int) = clearMike(seat)

    /** Clears seat type (9: every seat). */
    fun clearMike(type: Int) {
        val room = session ?: return
        launchRequest({
            repo.clearMic(room.room_id, type).data()
            send(MsgType.CLEAR_MIKE, "", UserInfo().apply { this.type = type })
        }, ::toast)
    }

    /** The seats' timer (JSON {"seat": seconds}) is kept by the room's messages. */
    fun setMicCountDown(json: String) {
        send(MsgType.SET_MIC_COUNT_DOWN, json, null)
    }

    fun loadMicCountDown() {
        refreshRoom()
    }

    /** The charm rooms' values come with the seats. */
    fun refreshCharmValue() = refreshRoom()

    fun refreshCharmMic() = refreshRoom()

    fun onCharmMicLeft() = refreshRoom()

    // ---------------------------------------------------------------- the room's other actions

    /** Whether the user may type now (textStatusLiveData). */
    fun switchChat(content: String) {
        val room = session ?: return
        launchRequest({ textStatusLiveData.value = repo.speakStatus(room.room_id).data() }, ::toast)
    }

    /** Collects the room, or no longer. */
    fun followRoom() {
        val room = session ?: return
        launchRequest({
            val result = repo.collect(room.room_id).data()
            AudioRoomManager.follow = if (result.type == 0) 1 else 0
            followResultLiveData.value = result
        }, ::toast)
    }

    /** The host ends the room for everyone. */
    fun closeLive() {
        send(MsgType.DELETE_GROUP, "", null)
        AudioRoomManager.closeRoom()
    }

    /** Starts (1) or stops (0) taking orders in room roomId; diversionSwitchLiveData gets the orders left today. */
    fun diversionRoom(status: Int, roomId: Int) {
        launchRequest({ diversionSwitchLiveData.value = repo.diversion(status, roomId).data() }, ::toast)
    }

    /** The order user uid has not finished yet (uncompletedDiversionLiveData). */
    fun diversionUserRoom(uid: Int) {
        launchRequest({ uncompletedDiversionLiveData.value = repo.diversionUser(uid).data() }, ::toast)
    }

    /**
     * A gift from a game page: num of giftId from uid to `to` in this room (the server takes the
     * gift, the count and the receiver; isProp, mysterious and camp are the game's own).
     */
    fun sendGift(uid: String, to: String?, fromGame: Boolean, giftId: String, num: String, isProp: String, mysterious: Int, camp: Int) {
        val room = session ?: return
        disposables.add(dialogRepo.sendGift(uid, room.room_id, to ?: "", giftId.toInt(), num.toInt())
            .subscribe({}, { toast(it) }))
    }

    fun getPkSyncTime(callBack: LifeCircleCallBack<PkSyncTimeBean>) {
        val room = session ?: return
        launchRequest({ callBack.onSuccess(repo.pkSyncTime(room.room_id).data()) }, { callBack.onError(it) })
    }

    /** The host agrees to the PK's overtime. */
    fun confirmOvertime() {
        val room = session ?: return
        launchRequest({ repo.pkOvertime(room.room_id).data() }, ::toast)
    }

    fun fetchPkInfo() {
        val room = session ?: return
        pkInfoLiveData.value = room.joinChatBean.pk_info
    }

    fun loadBanner() {
        launchRequest({ bannerLiveData.value = repo.banner(UserInfoManager.uid, BANNER_REGION).data() }, ::toast)
    }

    /** New private messages show the room's message notice. */
    fun setConversationListener() {
        ImSender.setC2CMessageListener { newMessageLiveData.value = (newMessageLiveData.value ?: 0) + 1 }
    }

    fun clear() {
        AudioRoomManager.removeRoomListener(this)
        ImSender.setC2CMessageListener(null)
    }

    override fun onCleared() {
        disposables.clear()
        clear()
        super.onCleared()
    }

    // ---------------------------------------------------------------- the user card

    private val disposables = CompositeDisposable()
    private val dialogRepo = ReposityManager.getInstance().getReposity(VoiceDialogReposity::class.java)

    private fun myUid() = com.galmeto.base.helper.UserInfoManager.getUserIdtoString()

    fun loadUinfo(uid: String) {
        disposables.add(dialogRepo.getUinfo(myUid(), uid, session?.room_id ?: "").subscribe({ uinfoLiveData.value = it }, { toast(it) }))
    }

    /** type "follow" follows uid, "cancel" unfollows. */
    fun follow(type: String, uid: String) {
        val repo = ReposityManager.getInstance().getReposity(FollowFansReposity::class.java)
        disposables.add(repo.setFollow(myUid(), uid, if (type == "follow") "1" else "2", "")
            .subscribe({ followLiveData.value = it }, { toast(it) }))
    }

    fun report(uid: String, type: String, reason: String) {
        disposables.add(dialogRepo.report(myUid(), uid, type, reason).subscribe({
            ToastUtil.showToast(getApplication(), "举报成功")
        }, { toast(it) }))
    }

    private fun manage(uid: String, action: String, value: String = "") {
        disposables.add(dialogRepo.manage(myUid(), uid, action, value).subscribe({
            uinfoLiveData.value = it
            dismissLiveData.value = true
        }, { toast(it) }))
    }

    /** Takes the user off their seat, or onto a free one. */
    fun switchMicSeat(user: UserInfo) = manage(user.uid.toString(), "seat")

    /** Mutes the user's chat, or lifts the mute. */
    fun switchMute(uid: String, type: Int) = manage(uid, "mute", type.toString())

    /** Bans the user's mic on seat yyType, or lifts the ban. */
    fun switchMicBan(yyType: Int, user: UserInfo) = manage(user.uid.toString(), "mic_ban", yyType.toString())

    fun kickOut(uid: String) = manage(uid, "kick")

    fun addBlacklist(uid: String) = manage(uid, "black")

    // ---------------------------------------------------------------- messages

    private fun seatUser(seat: UserInfo): UserInfo = me.also {
        it.type = seat.type
        it.status = seat.status
    }

    /** Sends a message of type to the room's group, and (local) to the room screen. */
    private fun send(type: MsgType, content: String, to: UserInfo?, from: UserInfo = me, local: Boolean = true) {
        val room = session ?: return
        val bean = MsgUtils.createMessage(type, room.room_id, content, from, to)
        ImSender.sendGroupMessage(room.im_group_id, bean, null)
        if (local) actionMsgLiveData.value = bean
    }

    private fun toast(e: Throwable) {
        ToastUtil.showToast(getApplication(), e.message ?: e.toString())
    }

    companion object {
        /** The server's code for a room that wants its password. */
        const val PASSWORD = 1002
        const val BANNER_REGION = 2
        const val CHAT_HISTORY = 50
        private val CHAT_KINDS = listOf(MsgType.TEXT_MSG, MsgType.EMOJI, MsgType.GIFT, MsgType.CHEST_BOX_NOTICE).map { it.value }
    }
}
