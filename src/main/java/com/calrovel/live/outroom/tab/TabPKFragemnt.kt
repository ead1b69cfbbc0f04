package com.calrovel.live.outroom.tab

/**
 * 推荐 › PK: the live rooms of the game "pk".
 */
class TabPKFragemnt : TabGameFragemnt("pk") {
    companion object {
        fun newInstance(): TabPKFragemnt = TabPKFragemnt()
    }
}
