/*
 * A two-item menu dialog in which each item first dismisses the dialog and then calls the matching
 * OnOperateMusic method. With no listener set, a tap only closes the menu.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.quararen.living.R

/** The music icon's menu: open the music list, or close the music; either closes the menu. */
class OperateMusicDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    private var listener: OnOperateMusic? = null

    interface OnOperateMusic {
        fun onOpenMusic()
        fun onClose()
    }

    /**
     * It may be set after show, because the click lambdas read the field only when tapped.
     */
    fun setOnOperateMusic(listener: OnOperateMusic) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_operate_music)
        findViewById<TextView>(R.id.tv_open_music).setOnClickListener {
            dismiss()
            listener?.onOpenMusic()
        }
        findViewById<TextView>(R.id.tv_close_music).setOnClickListener {
            dismiss()
            listener?.onClose()
        }
    }
}
