package com.calrovel.live.outroom.tab

/**
 * 推荐 › 聊天: the live rooms of the game "kl".
 */
class TabChatFragemnt : TabGameFragemnt("kl") {
    companion object {
        fun newInstance(): TabChatFragemnt = TabChatFragemnt()
    }
}
