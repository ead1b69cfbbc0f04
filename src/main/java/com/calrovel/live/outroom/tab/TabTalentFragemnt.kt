package com.calrovel.live.outroom.tab

/**
 * 推荐 › 才艺: the live rooms of the game "cy".
 */
class TabTalentFragemnt : TabGameFragemnt("cy") {
    companion object {
        fun newInstance(): TabTalentFragemnt = TabTalentFragemnt()
    }
}
