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
import com.quararen.living.R

/**
 * The seats of a regular voice room, under a PK row (the PK clock and the PK rank entry, shown
 * while a PK or its punishment runs).
 */
class MicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMicView(context, attrs) {

    private val pkRow: View = LayoutInflater.from(context).inflate(R.layout.living_mic_pk_row, this, false)
    private val pkTime: TextView = pkRow.findViewById(R.id.mic_pk_time_tv)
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

    fun updateMicSeat(index: Int, user: UserInfo) {
        updateMic(index, user)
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
