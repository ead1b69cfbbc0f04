package com.quararen.living.dialog

import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The room was closed: the host's avatar and a button that leaves the room (closes its screen). */
class RoomClosedDialog(private val avatar: String) : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_room_closed

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun init() {
        ImgUtil.loadImage(requireContext(), avatar, requireView().findViewById<ImageView>(R.id.iv_avatar))
        requireView().findViewById<TextView>(R.id.tv_leave).setOnClickListener {
            dismiss()
            activity?.finish()
        }
    }
}
