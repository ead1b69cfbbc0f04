package com.galmeto.base.dialog

import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.R
import com.quararen.base.BaseDialogFragment
import com.quararen.base.utils.ImgUtil

/** A user invites the host to chat: their avatar, name and message; "go chat" hands uid and nickname on. */
class VoiceInviteUserDialog(
    val nickname: String = "",
    val avatar: String = "",
    val message: String = "",
    val auid: String = "",
    val uid: String = ""
) : BaseDialogFragment() {
    /** Must be set through setGoChat before btnGoChat is tapped; otherwise the lateinit access throws. */
    lateinit var listener: (String, String) -> Unit

    init {
        applyGravityStyle(Gravity.CENTER)
    }

    /** Made again by the system (its invite and listener are gone), it closes itself. */
    override val closesWhenRestored = true

    override fun getViewLayoutId(): Int = R.layout.dialog_voice_invite_user

    override fun initViewData() {
        ImgUtil.loadImage(requireContext(), avatar, requireView().findViewById<ImageView>(R.id.ivInviteAvatar))
        requireView().findViewById<TextView>(R.id.tvInviteName).text = nickname
        requireView().findViewById<TextView>(R.id.tvInviteMessage).text = message
        requireView().findViewById<Button>(R.id.btnGoChat).setOnClickListener {
            listener(uid, nickname)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvInviteClose).setOnClickListener { dismiss() }
    }

    fun setGoChat(aa: (uid: String, nickname: String) -> Unit) {
        listener = aa
    }
}
