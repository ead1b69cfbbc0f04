/*
 * Shows a centred dialog with close, give-up and open-game buttons; only open-game notifies the
 * listener, and all three dismiss it. A 30-second timer started in init closes the dialog by
 * itself if nothing is tapped, and onDestroyView cancels that timer.
 */
package com.quararen.living.dialog

import android.os.CountDownTimer
import com.quararen.living.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_open_game.*

/**
 * 开启游戏弹框
 */
class OpenGameDialog(callback: OnOpenGameListener? = null) :
    BaseDialogFragment(){
    /** Made again by the system (its listener is gone), it closes itself. */
    override val closesWhenRestored = true

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_open_game
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        iv_close.setOnClickListener {
            dismiss()
        }
        iv_give_up.setOnClickListener {
            dismiss()
        }
        iv_open_game.setOnClickListener {
            listener?.onOpenGame()
            dismiss()
        }
        // 30 秒后自动关闭
        val countDownTimer = object : CountDownTimer(30 * 1000L, 1000L) {
            override fun onFinish() {
                // Allows state loss because the timer can fire after the host has saved its state,
                // when a plain dismiss() would throw.
                dismissAllowingStateLoss()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
        countDownTimer.start()
        timer = countDownTimer
    }

    private var timer: CountDownTimer? = null

    override fun onDestroyView() {
        // Cancelled before the view is torn down, so onFinish cannot run against a destroyed
        // dialog.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    private var listener: OnOpenGameListener? = callback
    interface OnOpenGameListener {
        fun onOpenGame()
    }
}
