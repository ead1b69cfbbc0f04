package com.quararen.living.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.living.R

/**
 * The seats of a regular voice room, under a PK row (the PK clock and the PK rank entry, shown
 * while a PK or its punishment runs).
 */
class MicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMicView(context, attrs) {

    private val pkRow: View = LayoutInflater.from(context).inflate(R.layout.living_mic_pk_row, this, false)
    private val pkTime: TextView = pkRow.findViewById(R.id.mic_pk_time_tv)
    private val pkTitle: TextView = pkRow.findViewById(R.id.mic_pk_title_tv)
    private val pkScore: TextView = pkRow.findViewById(R.id.mic_pk_score_tv)
    private var mikeList: List<UserInfo>? = null
    private var hostMike: UserInfo? = null
    private var otherMike: List<UserInfo>? = null
    private var wheelMic: List<UserInfo>? = null
    private var guardMic: List<UserInfo>? = null
    private var ipList: List<String>? = null
    private var ipMikeList: List<MsgBean>? = null
    private var pkTimer: CountDownTimer? = null

    /** The entry to the PK rank list. */
    val pkRank: View? = pkRow.findViewById(R.id.mic_pk_rank_tv)

    val micList: ArrayList<UserInfo>
        @JvmName("micList") get() = ArrayList(data.filter { it.uid > 0 })

    init {
        pkRow.visibility = View.GONE
        addView(pkRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        seats.setPadding(0, resources.getDimensionPixelSize(R.dimen.mic_pk_row_height), 0, 0)
        seats.clipToPadding = false
    }

    /** The users on seats, in seat order (gift receivers). */
    fun getMicList(): ArrayList<UserInfo> = micList

    /** True while a seat is free to take (the seat button takes one then, else it applies for one). */
    fun isFull(): Boolean = data.any { it.uid == 0 }

    /** Seat index now holds user; charm: the seats show own_mike (charm rooms). */
    fun setMicUser(index: Int, user: UserInfo, charm: Boolean) {
        ownCharm = charm
        updateMic(index, user)
    }

    fun updateMicSeat(index: Int, user: UserInfo, charm: Boolean) {
        setMicUser(index, user, charm)
    }

    /** Whoever of user's uid sits anywhere leaves that seat (muted seats stay muted). */
    fun removeUser(user: UserInfo) {
        for (i in data.indices) {
            if (data[i].uid == user.uid) {
                val status = data[i].status
                updateMic(i, UserInfo().apply {
                    nickname = "虚位以待"
                    type = i + 1
                    this.status = if (status == 2) 2 else 0
                })
            }
        }
    }

    /** Clears the charm of seat index; an index past the seats clears every seat. */
    fun clearMic(index: Int) {
        for (i in data.indices) {
            if (index == i || index !in data.indices) {
                data[i].mike = 0
                data[i].own_mike = 0
            }
        }
        refreshSeats()
    }

    fun showEmoji(index: Int, emoji: EmojiItemMsg.EmojiBean) {
        playEmoji(index, emoji)
    }

    /** Three-countries mode: no charm values on the seats. */
    fun hideSeatExtras() {
        extrasHidden = true
        refreshSeats()
    }

    fun refreshSeats() {
        seats.adapter?.notifyDataSetChanged()
    }

    /** The seat of uid (the user followed into the room) is marked at the next setData. */
    fun setFollowUserId(uid: String) {
        followUid = uid
    }

    override fun setData(list: List<UserInfo>) {
        super.setData(list)
        followUid = ""
    }

    /** The host is the user followed into the room: their label shows it, with their charm. */
    fun bindHost(host: UserInfo, label: TextView, charm: String) {
        label.visibility = View.VISIBLE
        label.text = context.getString(R.string.mic_follow_host, host.nickname, charm)
    }

    /** The PK row: its stage (e.g. "红方胜利 惩罚中") and the red and blue scores. */
    fun showPk(title: String, red: Int, blue: Int) {
        pkRow.visibility = View.VISIBLE
        pkTitle.text = title
        showPkScore(red, blue)
    }

    fun showPkScore(red: Int, blue: Int) {
        pkScore.text = context.getString(R.string.mic_pk_score, red, blue)
    }

    /** No PK: the row goes and its clock stops. */
    fun hidePk() {
        pkTimer?.cancel()
        pkRow.visibility = View.GONE
    }

    /** The seats' charm lists of a REFRESH_MIKE message (stored; refreshMike applies them). */
    fun setMikeList(list: List<UserInfo>?): MicView = apply { mikeList = list }

    fun setHostMike(user: UserInfo?): MicView = apply { hostMike = user }

    fun setOtherMike(list: List<UserInfo>?): MicView = apply { otherMike = list }

    fun setWheelMic(list: List<UserInfo>?): MicView = apply { wheelMic = list }

    fun setGuardMic(list: List<UserInfo>?): MicView = apply { guardMic = list }

    fun setIP(list: List<String>?): MicView = apply { ipList = list }

    fun setIpMikeList(list: List<MsgBean>?): MicView = apply { ipMikeList = list }

    /** Seat charms (mike) from the message: its mikeMap by seat number, else the seat list's. */
    fun refreshMike(msg: MikeMsg) {
        ownCharm = false
        val byNumber = msg.mikeBean.mikeMap
        for (i in data.indices) {
            val value = byNumber?.get((i + 1).toString())
                ?: mikeList?.firstOrNull { it.type == i + 1 && it.uid == data[i].uid }?.mike
            if (value != null) data[i].mike = value
        }
        refreshSeats()
    }

    /** Charm rooms: each seated user's own charm (own_mike) from the message's ownMikeMap by uid. */
    fun refreshCharmMike(msg: MikeMsg) {
        ownCharm = true
        val byUid = msg.mikeBean.ownMikeMap ?: return
        for (user in data) {
            byUid[user.uid.toString()]?.let { user.own_mike = it }
        }
        refreshSeats()
    }

    /** Someone put on (type 1) or took off their headwear (hat): their seat shows it. */
    fun refreshHat(msg: HatChangeMsg) {
        val uid = msg.msg?.fromUserInfo?.uid ?: return
        if (msg.type == 1) hats[uid] = msg.hat ?: "" else hats.remove(uid)
        refreshSeats()
    }

    /** The PK clock runs down from ms. */
    fun startPkCountdown(ms: Long) {
        countDown(ms, R.string.mic_pk_countdown)
    }

    /** The overtime punishment clock runs down from ms. */
    fun startOvertimeCountDown(ms: Long) {
        countDown(ms, R.string.mic_pk_overtime)
    }

    private fun countDown(ms: Long, format: Int) {
        pkTimer?.cancel()
        pkRow.visibility = View.VISIBLE
        pkTimer = object : CountDownTimer(ms, 1000) {
            override fun onTick(left: Long) {
                val seconds = (left + 999) / 1000
                pkTime.text = context.getString(format, seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                pkTime.text = context.getString(format, 0L, 0L)
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        pkTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
