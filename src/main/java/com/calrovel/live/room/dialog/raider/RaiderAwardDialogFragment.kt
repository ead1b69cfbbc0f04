package com.calrovel.live.room.dialog.raider

import android.widget.TextView
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** The raider game's award: a notice in the middle of the screen, closed by its button. */
class RaiderAwardDialogFragment : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_raider_notice

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        requireView().findViewById<TextView>(R.id.raider_notice_tv).setText(R.string.voice_more_raider_award)
        requireView().findViewById<TextView>(R.id.raider_notice_ok).setOnClickListener { dismiss() }
    }
}
