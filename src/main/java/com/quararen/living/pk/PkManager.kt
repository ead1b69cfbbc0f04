package com.quararen.living.pk

import android.app.Activity
import android.view.ViewGroup
import com.quararen.base.been.room.PkInfoBean
import com.quararen.living.R
import com.quararen.living.view.MicView

/**
 * The room's heart PK (red seats against blue seats) on the seats' PK row: the score of each
 * side while the PK runs, the result during the punishment, nothing once it is reset. The PK's
 * starter (who alone may end it) and its MVP are kept for the room.
 */
class PkManager {

    private var micView: MicView? = null
    private var last: PkInfoBean? = null

    /** The room's view holding the seats (R.id.mic_rv). */
    fun attach(activity: Activity, view: ViewGroup) {
        micView = view.findViewById(R.id.mic_rv)
    }

    fun startPk(info: PkInfoBean) {
        show(R.string.pk_running, info)
    }

    fun startPunish(info: PkInfoBean) {
        show(R.string.pk_punishing, info)
    }

    fun startPunish(activity: Activity, info: PkInfoBean) {
        if (!activity.isFinishing) startPunish(info)
    }

    fun endPunish(info: PkInfoBean) {
        show(R.string.pk_punish_end, info)
    }

    /** The punishment is over; the last scores stay. */
    fun endPunish() {
        last?.let { show(R.string.pk_punish_end, it) }
    }

    /** The PK ends: its result shows on the last scores. */
    fun endPk() {
        last?.let { show(R.string.pk_end, it) }
    }

    fun resetPk() {
        last = null
        mvpUid = 0
        micView?.hidePk()
        micView?.refreshSeats()
    }

    /** New scores; the stage shown stays. */
    fun updateRank(info: PkInfoBean) {
        last = info
        micView?.showPkScore(info.red_amount, info.blue_amount)
    }

    private fun show(stage: Int, info: PkInfoBean) {
        last = info
        val view = micView ?: return
        val result = when {
            stage == R.string.pk_running -> ""
            info.red_amount > info.blue_amount -> view.context.getString(R.string.pk_red_wins)
            info.red_amount < info.blue_amount -> view.context.getString(R.string.pk_blue_wins)
            else -> view.context.getString(R.string.pk_draw)
        }
        view.showPk(result + view.context.getString(stage), info.red_amount, info.blue_amount)
        view.refreshSeats()
    }

    companion object {
        private var mvpUid = 0
        private var pkStartUid = 0

        @JvmStatic
        fun setMvpUid(uid: Int) {
            mvpUid = uid
        }

        /** The MVP of the PK (marked on their seat), 0 outside a PK. */
        @JvmStatic
        fun getMvpUid(): Int = mvpUid

        @JvmStatic
        fun setPkStartUid(uid: Int) {
            pkStartUid = uid
        }

        /** Who started the PK: only they may end it. */
        @JvmStatic
        fun getInitiatorUid(): Int = pkStartUid
    }
}
