/*
 * Observer for room list updates that ignores every value it receives.
 */
package com.quararen.living

import androidx.lifecycle.Observer
import com.quararen.base.been.room.RoomListBean

object IgnoredRoomListObserver : Observer<RoomListBean> {

    override fun onChanged(t: RoomListBean?) {

    }
}
