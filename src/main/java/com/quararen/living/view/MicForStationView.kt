package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg

/**
 * The seats of a work-station room: NOBLE_SEATS for nobles first (seat 0, as RoomActivity's
 * requestMic has it), then the guards' and managers' seats. The isXFull checks answer as the seat
 * button reads them: true while a seat of that kind is free to take.
 */
class MicForStationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMicView(context, attrs) {

    fun isFull(): Boolean = free(0, data.size)

    fun isNobleFull(): Boolean = free(0, NOBLE_SEATS)

    fun isGuardFull(): Boolean = free(NOBLE_SEATS, data.size)

    /** Seat index now holds user. */
    fun addData(index: Int, user: UserInfo) {
        updateMic(index, user)
    }

    /** user leaves any seat they held before taking a new one (muted seats stay muted). */
    fun addUserSync(user: UserInfo) {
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

    fun sendEmoji(index: Int, emoji: EmojiItemMsg.EmojiBean) {
        playEmoji(index, emoji)
    }

    private fun free(from: Int, to: Int): Boolean = (from until minOf(to, data.size)).any { data[it].uid == 0 }

    companion object {
        const val NOBLE_SEATS = 1
    }
}
