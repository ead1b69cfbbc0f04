package com.quararen.living

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.imuxuan.floatingview.FloatingView
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.RoomListManager
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.FollowBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatHtmlGameView
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlin.LazyThreadSafetyMode

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener,OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    override fun onConnected() {
        // On IM reconnect the room is rejoined; the second callback closes this activity and the
        // room.
        roomVm.rejoinRoom(object : LifeCircleCallBack<BaseBean>(lifecycle, {}, {
            finish()
            AudioRoomManager.closeRoom()
        }) {})
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The current room and its open dialogs are torn down before switching to the room id from
        // the new intent, which may be null.
        AudioRoomManager.closeRoom()
        for(item in RoomDialogManager.getDialogMap()){ item.onDismiss()}
        val roomId = intent?.getStringExtra("curRoomInfo")
        // The room must be in RoomListManager before the position is taken from that list and
        // selected.
        RoomListManager.addRoom(ChatRoomInfo().apply { setRoom_id(roomId) })
        setCurrentPositon(RoomListManager.getRooms())
        onSelect(getCurrentPositon(), null, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            RESULT_OK -> {
                when(requestCode){
                    // Request 101 broadcasts UPDATE_CHAT_INFO to the room's IM group; the !!
                    // throws if the session has closed meanwhile.
                    101 -> ImSender.sendGroupMsg(AudioRoomManager.roomSession?.imGroupId!!,
                        MsgUtils.createMsg(MsgType.UPDATE_CHAT_INFO,
                            AudioRoomManager.roomSession?.roomId!!, "", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                            UserInfo()), null)
                    102 ->{
                        getGiftDialog().show(supportFragmentManager)

                        // Request 102 targets the gift dialog at the user in the result extras;
                        // data must be non-null, and missing int extras default to 0.
                        val bean = UserInfo()
                        bean.setNickname(data!!.getStringExtra("nickname"))
                        bean.uid = data!!.getIntExtra("user_id", 0)
                        bean.setAvatar(data!!.getStringExtra("face"))
                        bean.setMystery(data!!.getIntExtra("mystery", 0))
                        bean.setType(data!!.getIntExtra("type", 0))

                        getGiftDialog().setTargetUser(bean) }
                }
            }
        }

    }

    override fun onCloseRoom() {
        mPresent.visibility = View.GONE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()
        clearRoomState()
        // Both timers are cancelled so they stop ticking once the room is closed.
        countDownTimer?.cancel()
        countDownTimer2?.cancel()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).stop()
        // The room is minimized to the floating window only while a session is still open.
        if (AudioRoomManager.roomSession != null) {
            FloatingView.get().b(this)
            AudioRoomManager.minWindow()
        }
    }

    override fun onResume() {
        // The resume begin and end instrumentation calls bracket super.onResume and the refresh.
        NBSAppInstrumentation.activityResumeBeginIns(RoomActivity::class.java.name)
        super.onResume()
        // The first resume only clears the flag; every later resume refreshes the room.
        if(!firstResume){
            roomVm.refreshRoom()
        }else{
            firstResume = false
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override var roleType: RoleType = RoleType.type_room_visitor
    private lateinit var mPresent: ViewGroup
    @vm
    lateinit var userVm: UserVm
    @vm
    lateinit var channelVm: ChannelVm
    @vm
    lateinit var roomVm: RoomVm
    private var chatHtmlGameDialog: ChatHtmlGameDialog? = null
    private var enterTime: Long = 0
    private var lastTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimer2: CountDownTimer? = null
    private var containerView: ViewGroup? = null

    override fun showLoading(toShow: Boolean) {
        // The empty listener makes the loading overlay consume taps so views beneath it are not
        // clicked.
        containerView?.setOnClickListener { }
        containerView?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private var micIndex = 0

    private var active:Boolean =false
    private var retryCount = 1
    private var newMsgCount = 0
    private var pageIndex = 0
    private var diversionStatus = 0

    private var autoScrollEnabled = true
    private var firstResume = true

    private var redPacketsData :ArrayList<RedPacketBean> = arrayListOf()

    private val rechargeDialog by lazy { RechargeDialog() }

    /**
     * SYNCHRONIZED ensures PkManager is created once even if first read from several threads.
     */
    val mPkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }


    private fun expandDiversion() {
        val holder = ViewAnimFactory()
        holder.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))

        // ObjectAnimator sets "width" through a setWidth(int) on holder, widening cl_diversion
        // from 66dp to 123dp.
        val diversionOpen = ObjectAnimator.ofInt(holder, "width", DensityUtil.dp2px(66f), DensityUtil.dp2px(123f))

        val cl = ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 0f, 1f)

        //箭头的动画
        val ivArrowRightY = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleY", 1f, 0.8f, 1f)
        val ivArrowRightX = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleX", 1f, 0.8f, 1f)
        val ivArrowRightAl = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 1f, 0f)

        val ivArrowLeftY = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleY", 1f, 0.8f, 1f)
        val ivArrowLeftX = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleX", 1f, 0.8f, 1f)
        val ivArrowLeftAl = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 0f, 1f)


        val animatorSet = AnimatorSet()
        // Width and detail fade run together, only after all three right-arrow animators finish;
        // the three left-arrow animators start once the width animator ends.
        animatorSet.play(diversionOpen).with(cl).after(ivArrowRightY)
                .after(ivArrowRightX)
                .after(ivArrowRightAl)
                .before(ivArrowLeftY)
                .before(ivArrowLeftX)
                .before(ivArrowLeftAl)

        // This duration applies to every child animator, not the whole set, so the three stages
        // take about 3 × 600 = 1800 ms in total.
        animatorSet.duration = 600
        animatorSet.start()

    }

    private fun followChat() {
        // For room type 2 the host user is followed; any other type follows the room itself.
        if (AudioRoomManager.roomSession != null && (AudioRoomManager.roomSession!!).getRoomType() == 2) {
            userVm.follow(true, (AudioRoomManager.roomSession)!!.getHostUid(),
                LifeCircleCallBack<FollowBean>(this@RoomActivity.lifecycle) {
                    onFollowSuccess()
                })
        } else {
            roomVm.followRoom()
        }
    }

    private fun onFollowSuccess() {
        mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility =View.GONE
        // Follow state is stored as 1 on AudioRoomManager.
        AudioRoomManager.follow = 1

        ImSender.sendGroupMsg(AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.createMsg(MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!, "关注了主播，Ta的开播不再错过", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()), null)

        // When is_guard is -1 a guard-join message is also sent and shown locally.
        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) {
            val bean = MsgBean()
            bean.setUserAction(MsgType.RADIO_JOIN_GUARD.value)
            val msgBean = Msg()

            msgBean.setChatId(AudioRoomManager.roomSession!!.roomId)
            // apply sets user_role 2 on the LiveData's own owner object, so later readers see it
            // too; value must be non-null.
            msgBean.setFromUserInfo(roomVm.houseOwnerInfoLiveData.value!!.apply {
                user_role = 2
            })
            msgBean.setToUserInfo(UserInfo())
            msgBean.setContent("")
            bean.setMsg(msgBean)
            // 发送守护成功消息
            channelVm.sendMsg(bean)
            addActionMessage(bean)
        }
    }


    private fun showRedPacketDialog(){
        //红包列表
        if(redPacketsData.size>1){
            val listener = object :RedPacketListDialog.RedPacketListCallback{
                override fun onItemClick(pos:Int){


                }
                override fun onFollow() {
                    onFollowSuccess()
                }
            }
            RedPacketListDialog(listener).show(supportFragmentManager)
        }
        else if(redPacketsData.isNotEmpty()){
            val bean = redPacketsData[0]

            val followBtn = mPresent.findViewById<TextView>(R.id.station_follow_btn)
            // Follow state is read from the follow button: hidden means already following.
            val isFollow = if(followBtn.visibility == View.VISIBLE) false else true
            val listener =object :RedPacketDialog.RedPacketCallback{
                override fun onSendRedPacket() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                            .withParcelable("data",getRedPacketBaseBean())
                            .navigation()
                }

                override fun onOpen() {

                }

                override fun onFollow() {
                    onFollowSuccess()
                }

                override fun dismiss() {

                }
            }
            RedPacketDialog(bean,isFollow,listener).show(supportFragmentManager)
        }
    }
}
