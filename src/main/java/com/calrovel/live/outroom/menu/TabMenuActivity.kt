package com.calrovel.live.outroom.menu

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.outroom.mine.MineFragment
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKListener

/**
 * The main tabs. On creation it logs in to IM with the session's signature (TimLoginCallback); a
 * login elsewhere that puts it offline asks, through ExitLoginCallback, to log in again or out.
 */
class TabMenuActivity : BaseActivity<BaseViewModel>() {

    /** The messages tab, which the IM login refreshes; none until that tab is in. */
    var messageFragment: Fragment? = null

    val openChatAction = OpenChatAction(this)

    private val kicked = object : V2TIMSDKListener() {
        override fun onKickedOffline() {
            CommDialog().CommDialog(this@TabMenuActivity, getString(R.string.dialog_title_tips),
                getString(R.string.im_kicked_offline), true, R.color.main_red,
                getString(R.string.im_login_again), getString(R.string.im_log_out), ExitLoginCallback())
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_tab_menu

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        V2TIMManager.getInstance().addIMSDKListener(kicked)
        val timLogin = TimLoginCallback(this)
        TCLoginMgr.getInstance().setTCLoginCallback(object : TCLoginMgr.TCLoginCallback {
            override fun onFailure(code: Int, msg: String) = timLogin.onError(code, msg)

            override fun onSuccess() = timLogin.onSuccess()
        })
        TCLoginMgr.getInstance().imLogin(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig)
        addTab(getString(R.string.mine_tab), "mine") { MineFragment() }
    }

    /** A tab of the bar: checking it shows its page (made once, under tag) and hides the others. */
    private fun addTab(title: String, tag: String, page: () -> Fragment) {
        val bar = findViewById<RadioGroup>(R.id.tabBar)
        val button = RadioButton(this)
        button.id = View.generateViewId()
        button.text = title
        button.gravity = Gravity.CENTER
        button.buttonDrawable = null
        button.tag = tag
        bar.addView(button, RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        button.setOnCheckedChangeListener { _, checked ->
            if (!checked) return@setOnCheckedChangeListener
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            for (other in fm.fragments) if (other.tag != tag) transaction.hide(other)
            val shown = fm.findFragmentByTag(tag)
            if (shown == null) transaction.add(R.id.tabContent, page(), tag) else transaction.show(shown)
            transaction.commitNow()
        }
        if (bar.childCount == 1) button.isChecked = true
    }

    override fun preDestroy() {
        super.preDestroy()
        V2TIMManager.getInstance().removeIMSDKListener(kicked)
    }
}
