/*
 * Hosts the main tab bar and keeps the IM session alive. setViewData builds five pages: follow,
 * home, voice, messages and mine. Each page is added hidden under a "tab" plus index tag, and
 * showTab swaps which one is visible. It then registers the kicked-offline listener and logs in to
 * IM with the stored user id and signature, routing the result to TimLoginCallback. preDestroy
 * removes the listener again. The mini-room LiveData shows or hides the bar for a minimised voice
 * room.
 */
package com.calrovel.live.outroom.menu

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.outroom.mine.MineFragment
import com.calrovel.live.outroom.tab.TabAudioFragemnt
import com.calrovel.live.outroom.tab.TabNewFollowFragemnt
import com.calrovel.live.outroom.tab.TabRecommedFragemnt
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.quararen.c2cmsg.MsgChatListFragment
import com.quararen.c2cmsg.chatroom.ChatListAdapter
import com.hapi.vmannotation.vm
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.gift.GetGifListVm
import com.quararen.living.MiniRoomVm
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKListener

/**
 * The main tabs. On creation it logs in to IM with the session's signature (TimLoginCallback); a
 * login elsewhere that puts it offline asks, through ExitLoginCallback, to log in again or out.
 */
class TabMenuActivity : BaseActivity<BaseViewModel>() {

    /** The messages tab (the conversation list). */
    var messageFragment: Fragment? = null

    val openChatAction = OpenChatAction(this)

    /** The voice room left minimised, shown over the tabs until the user goes back in or closes it. */
    @vm
    lateinit var miniRoomVm: MiniRoomVm

    /** Fetches the voice room's gift lists once, for every room. */
    @vm
    lateinit var getGifListVm: GetGifListVm

    /**
     * On a kick it shows a dialog whose two choices, log in again or log out, go to
     * ExitLoginCallback.
     */
    private val kicked = object : V2TIMSDKListener() {
        override fun onKickedOffline() {
            CommDialog().CommDialog(this@TabMenuActivity, getString(R.string.dialog_title_tips),
                getString(R.string.im_kicked_offline), true, R.color.main_red,
                getString(R.string.im_login_again), getString(R.string.im_log_out), ExitLoginCallback())
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_tab_menu

    override fun isToolBarEnable(): Boolean = false

    /** The tab bar's pages, in bar order; the first is shown at start. */
    private val tabs = ArrayList<Fragment>()

    /** Adds a page to the tab bar: a button with the title that shows the fragment. */
    private fun addTab(title: Int, fragment: Fragment) {
        val bar = findViewById<RadioGroup>(R.id.tabBar)
        val index = tabs.size
        // After the activity is recreated, the fragment manager already holds a page under this
        // tag, and that page is reused instead of adding the new one a second time.
        val page = supportFragmentManager.findFragmentByTag("tab$index") ?: fragment
        tabs.add(page)
        if (page === fragment) {
            supportFragmentManager.beginTransaction().add(R.id.tabContent, fragment, "tab$index").hide(fragment).commit()
        }
        bar.addView(RadioButton(this).apply {
            // Button ids are index + 1, which showTab relies on; for example, the home tab at
            // index 1 gets id 2.
            id = index + 1
            setText(title)
            gravity = Gravity.CENTER
            buttonDrawable = null
            setOnCheckedChangeListener { _, checked -> if (checked) showTab(index) }
        }, RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f))
    }

    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every page except the chosen one is hidden in a single transaction.
        tabs.forEachIndexed { i, fragment -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commit()
        // When showTab runs from a button's own listener, that button is already checked, so this
        // check does not trigger the listener again.
        findViewById<RadioGroup>(R.id.tabBar).check(index + 1)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        addTab(R.string.home_follow, TabNewFollowFragemnt.newInstance())
        addTab(R.string.home_tab_home, TabRecommedFragemnt.newInstance())
        addTab(R.string.home_tab_voice, TabAudioFragemnt.newInstance())
        messageFragment = MsgChatListFragment.newInstance(ChatListAdapter.typeUser())
        addTab(R.string.message_tab, messageFragment!!)
        // Points messageFragment at the page actually in the tab list, which is the restored one
        // after recreation rather than the instance just made.
        messageFragment = tabs.last()
        addTab(R.string.mine_tab, MineFragment())
        // Index 1 is the home tab, so the app opens on home rather than on follow.
        showTab(1)
        V2TIMManager.getInstance().addIMSDKListener(kicked)
        val timLogin = TimLoginCallback(this)
        TCLoginMgr.getInstance().setTCLoginCallback(object : TCLoginMgr.TCLoginCallback {
            override fun onFailure(code: Int, msg: String) = timLogin.onError(code, msg)

            override fun onSuccess() = timLogin.onSuccess()
        })
        // Requires stored login info; StartActivity comes here only when logged in or after saving
        // the login result.
        TCLoginMgr.getInstance().imLogin(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        miniRoomVm.miniRoom.observe(this) { room ->
            val bar = findViewById<View>(R.id.miniRoom)
            // A null room hides the bar; otherwise the bar rejoins that room and its close button
            // asks miniRoomVm to close it.
            bar.visibility = if (room == null) View.GONE else View.VISIBLE
            if (room != null) {
                findViewById<TextView>(R.id.miniRoomName).text = room.room_name
                bar.setOnClickListener { RoomJoinOpt.join(this, room.room_id) }
                findViewById<View>(R.id.miniRoomClose).setOnClickListener { miniRoomVm.closeRoom() }
            }
        }
    }

    override fun preDestroy() {
        super.preDestroy()
        // Pairs with the addIMSDKListener call in setViewData, so the listener does not outlive
        // the activity.
        V2TIMManager.getInstance().removeIMSDKListener(kicked)
    }
}
