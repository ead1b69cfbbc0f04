package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo

/** A seat was tapped: its view, its user (uid 0 empty, -1 locked) and its index. */
interface MicClickListener {
    fun onMicClick(view: View, userInfo: UserInfo, position: Int)
}
