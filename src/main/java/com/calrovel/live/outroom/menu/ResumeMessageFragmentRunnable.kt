/*
 * Delayed task that re-runs the message fragment's onResume, if that fragment exists.
 */
package com.calrovel.live.outroom.menu

class ResumeMessageFragmentRunnable(private val callback: TimLoginCallback) : Runnable {
    override fun run() {
        callback.activity.messageFragment?.onResume()
    }
}
