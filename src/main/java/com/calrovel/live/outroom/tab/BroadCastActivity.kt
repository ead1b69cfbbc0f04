/*
 * Full-screen activity that hosts one BroadcastFragment: it hides the status bar and toolbar, then
 * places the fragment in its container.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.SimpleBaseActivity

/**
 * 广播主页
 */
@NBSInstrumented
class BroadCastActivity : SimpleBaseActivity() {
    /**
     * The fragment is looked up by tag first, so an instance the fragment manager restored after
     * recreation is reused instead of a second one being built.
     */
    private val fragment by lazy {
        supportFragmentManager.findFragmentByTag("BroadcastFragment") as? BroadcastFragment ?: BroadcastFragment()
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_broadcast
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        supportFragmentManager.beginTransaction().apply {
            // isAdded keeps the same instance from being added twice; a first add shows it
            // under the "BroadcastFragment" tag.
            if (!fragment.isAdded) {
                add(R.id.fragmentContainer, fragment, "BroadcastFragment")
            } else {
                show(fragment)
            }
        }.commit()
    }
}
