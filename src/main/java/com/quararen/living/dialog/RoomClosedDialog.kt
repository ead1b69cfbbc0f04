package com.quararen.living.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The room was closed: the host's avatar and a button that leaves the room (closes its screen). */
class RoomClosedDialog() : BaseDialogFragment() {

    /** The host's avatar is kept in the arguments, so the dialog the system makes again still shows it. */
    constructor(avatar: String) : this() {
        arguments = Bundle().apply { putString("avatar", avatar) }
    }

    private val avatar get() = requireArguments().getString("avatar")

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
