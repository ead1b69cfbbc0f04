package com.quararen.living.dialog

import android.view.View
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R

/**
 * The host's tools: room settings (with a dot while the setting notice shows), clearing the seats,
 * the seat timer, the room PK, music and closing the room. The chosen tool goes to the listener.
 */
class ChattingMoreOperateNewDialog(
    private val settingNotice: Boolean = false,
    private val listener: OnMoreOperateListener? = null
) : BaseBottomDialog() {

    /** Made again by the system (its listener is gone), it closes itself. */
    override val closesWhenRestored = true

    interface OnMoreOperateListener {
        fun onOperate(tool: Int)
    }

    companion object {
        const val TOOL_SETTING = 1
        const val TOOL_CLEAR_MIKE = 2
        const val TOOL_MIC_TIMER = 3
        const val TOOL_PK = 4
        const val TOOL_MUSIC = 5
        const val TOOL_CLOSE = 6
    }

    override fun getViewLayoutId(): Int = R.layout.living_dialog_more_operate

    override fun initViewData() {
        val root = requireView()
        root.findViewById<View>(R.id.more_setting_dot).visibility = if (settingNotice) View.VISIBLE else View.GONE
        mapOf(
            R.id.more_setting to TOOL_SETTING, R.id.more_clear_mike to TOOL_CLEAR_MIKE,
            R.id.more_mic_timer to TOOL_MIC_TIMER, R.id.more_pk to TOOL_PK,
            R.id.more_music to TOOL_MUSIC, R.id.more_close to TOOL_CLOSE
        ).forEach { (id, tool) ->
            root.findViewById<View>(id).setOnClickListener {
                dismiss()
                listener?.onOperate(tool)
            }
        }
    }
}
