/*
 * IM callback that discards both the success and the error result.
 */
package com.quararen.living

import com.tencent.imsdk.v2.V2TIMCallback

class IgnoredImCallback : V2TIMCallback {

    override fun onSuccess() {
    }

    override fun onError(code: Int, desc: String?) {}
}
