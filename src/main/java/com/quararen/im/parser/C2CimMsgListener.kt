package com.quararen.im.parser

import com.quararen.im.been.C2CMsg

/** Hears the one-to-one IM messages that arrive while it is attached. */
interface C2CimMsgListener {
    /** True when the message was handled, so listeners attached earlier are not asked. */
    fun onNewMsg(msg: C2CMsg): Boolean

    fun attach() {
        C2CimMsgParser.addListener(this)
    }

    fun detach() {
        C2CimMsgParser.removeListener(this)
    }
}
