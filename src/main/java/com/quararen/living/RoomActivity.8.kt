package com.quararen.living

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.TipHelper
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.view.ChatHtmlGameView
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.ut.SpUtil
import com.galmeto.base.IgiftView
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.dialog.WebFullFragmentDialog2
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList

import kotlinx.coroutines.Job

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var startTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup

    @JvmField
    var traceUnit: NBSTraceUnit? = null
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private var hostInfo: UserInfo? = null
    private var redPacketBean: RedPacketBaseBean? = null

    @vm
    lateinit var channelVm: ChannelVm
    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private lateinit var wordListAdapter: WordListAdapter
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var webFullDialog: WebFullFragmentDialog2? = null
    private var animationFactory: AnimationFactory? = null
    private var lastTime: Long = 0
    private var rootLayout: ViewGroup? = null
    private var job: Job? = null
    private var currentIndex = 0
    private var newMsgIndex = 0
    private var newMsgCount = 0
    private var currentType = 0
    private var countDownSeconds = 60
    private var isFirstShow = true

    private val rechargeDialog by lazy { RechargeDialog() }
    private var page = 1

    private fun initGiftShow() {
        val list: MutableList<IgiftView> = ArrayList()
        var giftShowView: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowB)
        list.add(giftShowView)
        giftShowView = mPresent.findViewById(R.id.giftShowA)
        list.add(giftShowView)
        // Both listeners read the type from giftShowA before deciding anything.
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = object :
            VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, giftAnimationModel: GiftAnimationModel?) {
                val vid: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowA)
                if (vid.type == 1) {
                    // The tip is only for gifts sent by the current user. The null check on
                    // getUserInfo() comes first, so the !! after it cannot throw unless the user
                    // info changes between the two calls.
                    if (null != giftAnimationModel && null != UserInfoManager.getUserInfo() && giftAnimationModel.uid ==
                            UserInfoManager.getUserInfo()!!.uid
                    ) {
                        // GiftSwitchState counts as on when it has never been saved. When it is
                        // on, every matching gift shows the tip; when it is off, only gifts with
                        // is_luck false show it.
                        if (SpUtil.getPrefs("GiftSwitch")
                                .getBoolean("GiftSwitchState", true)
                        ) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        } else if (!giftAnimationModel.is_luck) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        }
                    }
                }
            }
        }
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).on500AnimaListener = object :
            VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, giftAnimationModel: GiftAnimationModel?) {
                val vid: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowA)
                if (vid.type == 1) {
                    if (null != giftAnimationModel && null != UserInfoManager.getUserInfo() && giftAnimationModel.uid ==
                            UserInfoManager.getUserInfo()!!.uid
                    ) {
                        if (SpUtil.getPrefs("GiftSwitch")
                                .getBoolean("GiftSwitchState", true)
                        ) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        } else if (!giftAnimationModel.is_luck) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        }

                    }
                }
            }
        }
        // The views are handed over in the order B, then A.
        animationFactory = AnimationFactory(list)

    }

    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)
        wordListAdapter.replaceMessages(channelVm.getItems())
        wordListAdapter.setRadioAttentionClickListener { position ->
            //关注电台
            attentionRadio()
            // The position comes from the adapter callback and is used as an index into
            // channelVm's list. The whole list is then redrawn, so later rows bind to their
            // shifted positions.
            channelVm.getItems().removeAt(position)
            wordListAdapter.notifyDataSetChanged()
        }
        wordListAdapter.setGuardClickListener { }
        layoutManager = ScrollSpeedLinearLayoutManger(this)
        layoutManager.enableSpeedScroll()

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addItemDecoration(ShadeItemDecoration())

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).setOnTransListener(object : ChatLineRecyclerView.OnTransListener {
            override fun onTransStart() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).show()
            }

            override fun onTransEnd() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).hide()
            }
        })
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A newMsgIndex of 0 means there is no pending new-message marker, so the scroll
                // check is skipped entirely.
                if (newMsgIndex != 0) {
                    val llm = recyclerView.layoutManager as LinearLayoutManager
                    // The tip clears once the user has scrolled far enough to see the marked
                    // position. Both the marker and the counter are reset together.
                    if (llm.findLastVisibleItemPosition() >= newMsgIndex) {
                        newMsgIndex = 0
                        newMsgCount = 0
                        mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun initHtmlGame() {
        // The game URL is loaded before the agent and room ids are set. Both ids are null when
        // there is no room session.
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadUrl(WebUrlConfig.getSmashEggGameUrl(), 2)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).setAgentId(AudioRoomManager.getRoomSession()?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(AudioRoomManager.getRoomSession()?.roomId)
    }



    private fun handleUserInfo(userInfo: UserInfo) {
        hostInfo = userInfo
        val roomSession = AudioRoomManager.getRoomSession()
        // Only roomType 2 goes through bindUserInfo. Any other type, or no session at all, goes to
        // updateHostInfo. hostInfo is stored in every case.
        if (roomSession != null && roomSession.roomType == 2) {
            bindUserInfo(userInfo)
        } else {
            updateHostInfo(userInfo)
        }
    }




    private fun addActionMessage(actionMsgBean: ActionMsgBean) {
        wordListAdapter.addMessage(actionMsgBean)
        // Every added action message also updates the new-message tip.
        refreshNewMsgTip()
    }


    private fun openWebUrl(url: String?) {
        // This requires an active room session, because the !! throws when there is none. Nothing
        // opens when the current room id equals sanGuoRoomId.
        if (!TextUtils.equals(
                AudioRoomManager.getRoomSession()!!.roomId,
                AudioRoomManager.sanGuoRoomId
            )
        ) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = url
            webTransportModel.title = "仙气飘飘"
            webTransportModel.agentId = AudioRoomManager.getRoomSession()?.hostUid
            webTransportModel.room_id = AudioRoomManager.getRoomSession()?.roomId
            // An empty url opens no dialog.
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog(webTransportModel)
            }
        }
    }

    /**
     * 播放分流动画
     */
    private fun playDiversionAnimation(){
        val mAnimatorSet = AnimatorSet()
        //背景宽度动画
        var cvaWidth: ViewAnimFactory = ViewAnimFactory()
        cvaWidth.setTargetView(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        // ObjectAnimator sets "width" by calling setWidth on ViewAnimFactory through reflection,
        // so renaming that setter stops this animation. The background shrinks from 123dp to 66dp,
        // converted to pixels for the current screen density.
        var animWidth: ObjectAnimator =  ObjectAnimator.ofInt(cvaWidth, "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f))

        //背景透明度动画
        var animDetail: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1f, 0f)
        //右箭头出现动画
        var animRightY: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleY", 1.0f, 0.8f, 1.0f)
        // The three values are spread evenly over the duration, so the arrow shrinks to 80% by the
        // halfway point and is back to full size at the end.
        var animRightX: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleX", 1.0f, 0.8f, 1.0f)
        var animRightAlpha: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 0f, 1f)
        //左箭头消失动画
        var animLeftY: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleY", 1.0f, 0.8f, 1.0f)
        var animLeftX: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleX", 1.0f, 0.8f, 1.0f)
        var animLeftAlpha: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 1f, 0f)

        //设置同步或者顺序
        mAnimatorSet.play(animWidth).with(animDetail).after(animLeftY).after(animLeftX).after(animLeftAlpha).before(animRightY).before(animRightX).before(animRightAlpha)
        // AnimatorSet applies this duration to every child, so each of the three stages takes 600
        // ms and the whole sequence lasts about 1800 ms.
        mAnimatorSet.duration = 600
        mAnimatorSet.start()
    }

}
