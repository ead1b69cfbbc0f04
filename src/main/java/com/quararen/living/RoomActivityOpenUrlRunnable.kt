/*
 * Runnable that opens the message's URL in the room activity and does nothing when the URL is null
 * or empty.
 */
package com.quararen.living

import com.quararen.base.been.im.NormalMsg

class RoomActivityOpenUrlRunnable(private val msg: NormalMsg, private val activity: RoomActivity) :
    Runnable {
    override fun run() {
        if (!msg.url.isNullOrEmpty()) activity.openUrl(msg.url)
    }


}
