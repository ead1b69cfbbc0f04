package com.quararen.base.helper.im

import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/** IM calls the screens share. */
object ImHelper {

    /** Joins the IM group; a failure is only logged. */
    @JvmStatic
    fun joinGroup(groupId: String) {
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String) {
                LogUtil.tag("IMLOG").log("joinGroup $groupId failed: $code $desc")
            }
        })
    }
}
