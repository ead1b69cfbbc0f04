/*
 * Shared click listener that opens the guard page through ARouter and passes the current room's id
 * as "room_id".
 */
package com.quararen.living

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
object GuardPageClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // The enter and exit calls bracket the navigation so the instrumentation agent records the
        // click as one event.
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // With no active room session, the room id is null and is passed along as null.
        ARouter.getInstance().build("/guard/guard")
            .withString("room_id", AudioRoomManager.roomSession?.roomId)
            .navigation()
        NBSActionInstrumentation.onClickEventExit()
    }
}
