/*
 * Updates the host charm display on the room screen from a mike message and picks the source map
 * by the room's charm type. Type 1 reads the own mike map and uses the entry whose key equals the
 * host uid. Any other type reads the mike map entry keyed "0". Each view change runs on the main
 * dispatcher, so callers can invoke this from a background coroutine.
 */
package com.quararen.living

import android.widget.LinearLayout
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.im.been.ActionMsgBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.backgroundResource

suspend fun RoomActivity.refreshCharmForMsg(msg: ActionMsgBean) {
    // Charm type 1: the host's charm comes from the own mike map, keyed by the host's uid
    if (AudioRoomManager.roomSession?.charmType == 1) {
        // The cast throws ClassCastException if the message is not a MikeMsg.
        msg as MikeMsg
        val ownMikeMap = msg.mikeBean.ownMikeMap
            ?: return
        ownMikeMap.entries.forEach {
            if (it.key == AudioRoomManager.roomSession?.hostUid) {
                withContext(Dispatchers.Main) {
                    mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
                        StringUtil.formatNumber(it.value.toLong())
                    // The icon is chosen by checking the formatted text for a minus sign, while
                    // the background below checks whether the raw value is negative. In either
                    // case the blue variant marks the negative side.
                    mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.contains("-")) R.drawable.chatting_icon_charm_blue
                        else R.drawable.chatting_icon_charm_red, 0, 0, 0
                    )
                    mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).backgroundResource =
                        if (it.value.toLong() >= 0) R.drawable.chatting_bg_charm
                        else R.drawable.chatting_bg_charm_blue
                }
            }
        }
    } else {
        msg as MikeMsg
        msg.mikeBean.mikeMap.entries.forEach {
            // Only the text is set in this branch, so the icon and background keep whatever the
            // type 1 path last set.
            if (it.key == "0")
                withContext(Dispatchers.Main) {
                    mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
                        StringUtil.formatNumber(it.value.toLong())
                }
        }
    }
}
