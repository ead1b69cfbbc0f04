package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo

/** A tap on a seat: its view, who sits there (uid 0 a free seat, -1 a locked one) and its index. */
interface MicClickListener {
    fun onMicClick(view: View, userInfo: UserInfo, position: Int)
}
