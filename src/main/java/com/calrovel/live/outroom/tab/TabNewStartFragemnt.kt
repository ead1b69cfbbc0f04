package com.calrovel.live.outroom.tab

/**
 * 推荐 › 新星: the live rooms of the game "xx".
 */
class TabNewStartFragemnt : TabGameFragemnt("xx") {
    companion object {
        fun newInstance(): TabNewStartFragemnt = TabNewStartFragemnt()
    }
}
