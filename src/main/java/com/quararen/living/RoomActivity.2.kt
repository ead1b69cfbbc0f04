package com.quararen.living

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.banner.Banner
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.galmeto.base.dialog.GoddessRewardDialog
import com.galmeto.base.widget.AnimationFactory
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener,
    RoomMsgCallback {
    private lateinit var mPresent: ViewGroup
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    @vm
    lateinit var roomVm: RoomVm
    private lateinit var wordListAdapter: WordListAdapter
    private var enterTime = 0L
    private var lastClickTime = 0L
    private var animationFactory: AnimationFactory? = null
    private var selectedIndex = 0
    private var retryCount = 0
    private var newMsgCount = 0
    private var roomState = 0
    private var pageIndex = 1
    private var pendingMessage = ""

    /**
     * When the list is at the bottom, the tip is hidden, the counter resets, and the view jumps to
     * the last item. Otherwise the counter grows and the tip shows it. From 99 onward the label
     * reads "99+".
     */
    private fun refreshNewMsgTip() {
        if (isWordListAtBottom()) {
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            newMsgCount = 0
            wordListAdapter.filterMessages(pageIndex)
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollToPosition(wordListAdapter.itemCount - 1)
            // An offset of 0 puts the top of the last item at the top edge of the list.
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        } else {
            newMsgCount++
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.new_msg_tv).text =
                if (newMsgCount >= 99) "99+条新消息" else "${newMsgCount}条新消息"
            wordListAdapter.filterMessages(pageIndex)
        }
    }

    private fun requestMicPermission(){
        val permission = listOf(
            Manifest.permission.RECORD_AUDIO
        )
        PermissionHelper(this)
            .request(permission.listIterator(),object : PermissionCallback {
                // A denial only shows a toast, and granting does nothing more here.
                override fun onDenied(deniedPermission: String?, tips: String?) {
                    Toast.makeText(this@RoomActivity,"麦克风权限申请失败，您将无法使用麦克风", Toast.LENGTH_SHORT).show()
                }

                override fun onGranted() {
                }
            })
    }

    private fun showMusicDialog() {
        val musicDialog = MusicDialog()
        musicDialog.show(supportFragmentManager)
    }

    private fun hideLiveControls() {
        mPresent.findViewById<ImageButton>(R.id.chat_popularity_tv).visibility = View.GONE
        mPresent.findViewById<ImageButton>(R.id.share_btn).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).visibility = View.GONE
        mPresent.findViewById<MicView>(R.id.mic_rv).hideSeatExtras()
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).visibility = View.GONE
        //隐藏分流
        mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail).visibility = View.GONE
        //隐藏麦位分流按钮
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).visibility = View.GONE

        // 隐藏直播间的 Banner
        mPresent.findViewById<Banner>(R.id.banner).visibility = View.INVISIBLE
        mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
    }

    private var heartbeatJob: Job? = null

    private fun startHeartbeat() {
        // Cancelling first stops repeated calls from running parallel heartbeat loops.
        heartbeatJob?.cancel()
        // The loop runs in lifecycleScope, so it ends when the activity is destroyed. The first
        // heartbeat goes out at once, then one every 10 seconds.
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                roomVm.sendHeartbeat() // 每 10 秒发心跳
                delay(10_000)
            }
        }
    }

    private fun showAttestationTip() {
        // The tip appears after a 1 second delay. It slides in from one own width to the left over
        // 1 second with an overshoot.
        lifecycleScope.launch {
            delay(1 * 1000)
            withContext(Dispatchers.Main) {
                val x = mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                x.visibility = View.VISIBLE
                val animation = TranslateAnimation(
                    (-mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredWidth).toFloat(),
                    DensityUtil.b(5f), 0f, 0f
                )
                animation.duration = 1 * 1000
                animation.setInterpolator(
                    this@RoomActivity,
                    android.R.anim.overshoot_interpolator
                )
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).startAnimation(animation)
            }
        }
    }

    /**
     * 底部功能popu
     */
    private fun showChattingMoreOperateDialog() {
        // The dialog opens unless the session's roomType is 2. With no session, null is not 2, so
        // the dialog still opens.
        if (AudioRoomManager.INSTANCE.getRoomSession()?.roomType != 2) {
            ChattingMoreOperateNewDialog(
                mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility == View.VISIBLE,
                ChattingMoreOperateListener(this@RoomActivity)
            )
                .show(supportFragmentManager)
        }
    }

    private fun showRoleDialog() {
        // The isAdded check keeps the same fragment instance from being shown twice.
        if (!getRaiderAwardDialogFragment().isAdded) {
            getRaiderAwardDialogFragment().show(supportFragmentManager)
        }
    }

    private var roleType: RoleType = RoleType.type_room_visitor

    /**
     * Shows at most once per day. It is skipped while a recharge dialog is already showing, when
     * the user has no gift pack, or when it was last shown today.
     */
    private fun showRechargeDialogIfNeeded() {
        if (rechargeDialog.dialog == null || rechargeDialog.dialog?.isShowing==false) {
            // The user info must already be loaded, or the !! throws.
            val info: UserInfo = UserInfoManager.getUserInfo()!!
            if (!info.is_gift_pack()) {
                return
            }
            if (TimeUtil.isToday(Date(DataConfig.showRoomRechargeActivityMills))) {
                return
            }
            rechargeDialog.show(supportFragmentManager)
            // The time is saved only after a successful show, so a skipped check does not use up
            // the day.
            DataConfig.showRoomRechargeActivityMills =
                System.currentTimeMillis()
        }
    }

    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(supportFragmentManager)
    }

    private var coroutineJob: Job? = null

    private fun startRoomTimer() {
        // Only one timer runs at a time, and restarting it resets the entry time.
        coroutineJob?.cancel()
        // The entry time is passed in a mutable holder rather than as a plain value.
        val enterTime = Ref.LongRef()
        enterTime.element = System.currentTimeMillis()

        coroutineJob = lifecycleScope.launch {
            runRoomTimer(this@RoomActivity, enterTime)
        }

    }

    private fun syncPkTime() {
        roomVm.getPkSyncTime(LifeCircleCallBack<PkSyncTimeBean>(this@RoomActivity.lifecycle) {
            // The rest time is multiplied by 1000 before the countdown starts, for example 90
            // becomes 90000.
            mPresent.findViewById<MicView>(R.id.mic_rv).startPkCountdown(it.pk_time_rest * 1000)
        })
    }

}
