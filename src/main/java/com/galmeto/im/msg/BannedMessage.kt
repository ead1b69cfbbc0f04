package com.galmeto.im.msg

/** A group system message about the user's mute ("您已被禁言", or the lifting of it). */
class BannedMessage(text: String) : IMMessage<String>(text) {
    override val convShowContent: String? = text
}
