/*
 * Shows a C2CChatFragment full screen as its own activity, not inside a dialog. The routed fields
 * chatId, username and fromUserAvter are filled by ARouter injection in initViewData. They are
 * then passed to C2CChatFragment.newInstance, so injection has to happen before the fragment is
 * built. The fragment's close listener finishes the activity, and onDestroy removes the fragment.
 * The other lifecycle overrides wrap their super calls with NBS instrumentation.
 */
package com.quararen.c2cmsg.chat

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.BaseActivity
import com.quararen.c2cmsg.R
import com.quararen.ut.StatusBarUtil
import kotlin.jvm.JvmField

/**
 * Describe:单独的聊天页面不以dialog形式存在
 */

@Route(path = "/c2cmsg/chat2")
@NBSInstrumented
class C2CChatActivity2 : BaseActivity() {
    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * Stays an empty string unless the route supplies a value for it.
     */
    @Autowired
    @JvmField
    var chatId: String = ""

    @Autowired
    @JvmField
    var username: String = ""

    @Autowired
    @JvmField
    var fromUserAvter: String = ""

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c2
    }

    /**
     * Assigned in initViewData and read in onDestroy, so onDestroy relies on initViewData having
     * run first.
     */
    private lateinit var c2cFragment: C2CChatFragment

    override fun initViewData() {
        ARouter.getInstance().inject(this)
       StatusBarUtil.setTransparent(this)
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the bottom of the
        // layout stays visible above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        ARouter.getInstance().inject(this)
        c2cFragment = C2CChatFragment.newInstance(chatId, username, fromUserAvter)
        // Closing from inside the chat ends this activity.
        c2cFragment.setCloseListener {
            finish()
        }
        // commitAllowingStateLoss commits even after the state has been saved, but this add may
        // then be lost when the state is restored.
        supportFragmentManager.beginTransaction().add(R.id.contentFrame, c2cFragment).commitAllowingStateLoss()
    }

    override fun observeLiveData() {

    }

    override fun onDestroy() {
        // Removes the fragment before the activity's own teardown in super.onDestroy.
        supportFragmentManager.beginTransaction().remove(c2cFragment).commitAllowingStateLoss()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(C2CChatActivity2::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(C2CChatActivity2::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, C2CChatActivity2::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(C2CChatActivity2::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(C2CChatActivity2::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(C2CChatActivity2::class.java.name)
        super.onStop()
    }
}
