package com.quararen.living

import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.utils.Utility
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity() : AbsAudioRoomActivity<ChatRoomInfo>(),
        WordClickListener, MicClickListener,
        C2CimMsgListener, ShowUserCardListener,OnMusicIconListener,ImConnectListener, RoomMsgCallback{

    var roomId: Long = 0L

    private lateinit var presentView: ViewGroup

    var wordListAdapter: WordListAdapter? = null

    private var enterTime = 0L
    private var micIndex: Int = -1

    private var active: Boolean = false

    // Shows the PK bar on the presenter panel from the PK status and the
    // score difference (red amount minus blue amount).
    private fun updatePkState(pkInfo: EnterRoomBean.RoomPkInfoBean) {
        // parseInt throws NumberFormatException on a null or non-numeric amount. For example, red
        // "120" and blue "80" give 40, and a positive result means red is ahead.
        val answerValue: Int = Integer.parseInt(pkInfo.red_amount) - Integer.parseInt(pkInfo.blue_amount)
        val state: Int = pkInfo.status
        when (state) {
            // Status 0 hides the PK panel, 1 and 2 show it as running, and 3 shows the result. Any
            // other value leaves the panel unchanged.
            0 -> {
                var ll_pk = presentView.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.GONE
            }
            1, 2 -> {
                var pb_pk_state = presentView.findViewById<ImageView>(R.id.iv_pk_progress)
                // The callbacks below capture this same params object. Assigning it back to
                // layoutParams is what makes the margin change take effect.
                var params = pb_pk_state.layoutParams as ConstraintLayout.LayoutParams
                var ll_pk = presentView.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.VISIBLE
                // The running-PK title replaces any win, lose or draw title left over from an
                // earlier state 3.
                presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_con_img)

                // end_time is in seconds; "0" means no countdown
                if (!TextUtils.equals(pkInfo.end_time, "0")) {
                    // toLong throws on a non-numeric end_time. For example, "90" becomes 90000 ms
                    // with a tick every 1000 ms.
                    var count = object : CountDownTimer(pkInfo.end_time.toLong() * 1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            var tv_office_pk_time = presentView.findViewById<TextView>(R.id.tv_office_pk_time)
                            tv_office_pk_time.visibility = View.VISIBLE
                            // The progress bar sits 3dp from the top while the countdown text
                            // shows, and moves back to 7dp in onFinish once the text is gone.
                            params.topMargin = DensityUtil.dp2px(3f)
                            presentView.findViewById<ImageView>(R.id.iv_pk_progress).layoutParams = params
                            presentView.findViewById<ImageView>(R.id.iv_pk_bg).setBackgroundResource(R.drawable.pk_content_bg)
                            // The remaining milliseconds are truncated to whole seconds before
                            // formatting.
                            presentView.findViewById<TextView>(R.id.tv_office_pk_time).text = "倒计时：" + Utility.secToTime2(millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            var tv_office_pk_time = presentView.findViewById<TextView>(R.id.tv_office_pk_time)
                            tv_office_pk_time.visibility = View.GONE
                            params.topMargin = DensityUtil.dp2px(7f)
                            presentView.findViewById<ImageView>(R.id.iv_pk_progress).layoutParams = params
                            presentView.findViewById<ImageView>(R.id.iv_pk_bg).setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }
                    count.start()
                }

                // The colours are picked from this room's point of view. When red_id matches the
                // current session's roomId, this room is red and a positive difference means it
                // leads. Otherwise the blue drawables are used.
                if (TextUtils.equals(pkInfo.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (answerValue > 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                    } else if (answerValue < 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                    } else if (answerValue == 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    if (answerValue > 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                    } else if (answerValue < 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                    } else if (answerValue == 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                    }
                }
            }
            3 -> {
                var ll_pk = presentView.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.VISIBLE

                // the result stays visible until end_time has passed
                var count = object : CountDownTimer(pkInfo.end_time.toLong() * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        var ll_pk = presentView.findViewById<ConstraintLayout>(R.id.ll_pk)
                        ll_pk.visibility = View.GONE
                    }
                }
                count.start()
                if (TextUtils.equals(pkInfo.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (answerValue > 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (answerValue < 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (answerValue == 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                } else {
                    // On the blue side the signs flip: a positive difference means red leads, so
                    // this room gets the lose title, and a negative one gets the win title.
                    if (answerValue > 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (answerValue < 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (answerValue == 0) {
                        presentView.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                        presentView.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }
        }
    }
    /**
     * Announces a chest result as a scrolling barrage line on the presenter panel.
     */
    private fun showGoddessMessage(chatMsg: NormalMsg) {
        val innerView = View.inflate(this, R.layout.chatting_full_service_goddess, null)
        // Every user-supplied field is escaped with htmlEncode, so it cannot add markup to the
        // Html.fromHtml text. Only the fixed font tags colour the text.
        var con_dis = "<font color='#E4B9E8'>" +"恭喜"+
                "</font>"+ TextUtils.htmlEncode(chatMsg?.nickname.toString()) + "<font color='#E4B9E8'>" +"送出"+
                "</font>" + TextUtils.htmlEncode(chatMsg?.grab_name.toString()) + "<font color='#ffec2b'>"+ TextUtils.htmlEncode(chatMsg?.chest_name.toString())+
                "</font>,"+"<font color='#E4B9E8'>" +"开出"+
                "</font>" + "<font color='#ffec2b'>" + TextUtils.htmlEncode(chatMsg?.grab_name.toString()) + "</font>"
        innerView.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(con_dis)
        // The barrage is queued only while active is false. Otherwise the inflated view is
        // dropped.
        if (!active) {
            // Each barrage item stays on screen for 5000 ms.
            presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000L)
            presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(innerView)
            innerView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        }
    }
}
