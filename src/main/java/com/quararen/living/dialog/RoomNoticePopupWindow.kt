package com.quararen.living.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quararen.living.R

/**
 * The room's notice under its anchor, shown as soon as it is made; a tap outside closes it. On
 * joining (autoDismiss) it closes itself after 5 s. A new notice replaces the one showing.
 */
class RoomNoticePopupWindow @JvmOverloads constructor(
    activity: Activity,
    anchor: View,
    note: String?,
    autoDismiss: Boolean = false
) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.chatting_popup_room_notice, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    init {
        contentView.findViewById<TextView>(R.id.tv_notice).text = if (note.isNullOrEmpty()) "暂无公告" else note
        isOutsideTouchable = true
        if (!activity.isFinishing) {
            // a new notice takes the place of the one still showing under the anchor
            (anchor.getTag(R.id.tv_notice) as? PopupWindow)?.dismiss()
            anchor.setTag(R.id.tv_notice, this)
            showAsDropDown(anchor)
            if (autoDismiss) anchor.postDelayed({ if (isShowing) dismiss() }, 5000)
        }
    }
}
