/*
 * Fills the card from its RedPacketBean and wires three buttons. Follow hides itself and calls
 * onFollow; send dismisses and calls onSendRedPacket; open asks the server for a share. The open
 * request runs in lifecycleScope with the current room's id and the packet's user_id and
 * expired_at. On success it shows the diamonds received and hides the open button; on failure it
 * re-enables the button and toasts the error. Every dismissal, by whatever route, ends in
 * callback.dismiss().
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.ext.createService
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A red packet: its sender, text and diamonds. Opening it takes a share from the server (shown, and
 * told to the callback); a user not following the room may follow from here, and anyone may go
 * on to send a red packet.
 */
class RedPacketDialog(
    private val bean: RedPacketBean = RedPacketBean(),
    private val isFollow: Boolean = false,
    private val callback: RedPacketCallback? = null
) : BaseDialogFragment() {

    /** Made again by the system (its callback is gone), it closes itself. */
    override val closesWhenRestored = true

    interface RedPacketCallback {
        fun onSendRedPacket()
        fun onOpen()
        fun onFollow()
        fun dismiss()
    }

    override fun getViewLayoutId(): Int = R.layout.living_dialog_red_packet

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        val root = requireView()
        ImgUtil.loadImage(requireContext(), bean.face, root.findViewById<ImageView>(R.id.red_packet_face_iv))
        root.findViewById<TextView>(R.id.red_packet_name_tv).text = bean.nickname
        root.findViewById<TextView>(R.id.red_packet_say_tv).text = bean.say_text
        root.findViewById<TextView>(R.id.red_packet_diamonds_tv).text = getString(R.string.voice_more_packet_diamonds, bean.diamonds)
        val follow = root.findViewById<TextView>(R.id.red_packet_follow_btn)
        // isFollow true means the user already follows, so the follow button starts hidden.
        follow.visibility = if (isFollow) View.GONE else View.VISIBLE
        follow.setOnClickListener {
            follow.visibility = View.GONE
            callback?.onFollow()
        }
        root.findViewById<View>(R.id.red_packet_send_btn).setOnClickListener {
            dismiss()
            callback?.onSendRedPacket()
        }
        val open = root.findViewById<TextView>(R.id.red_packet_open_btn)
        open.setOnClickListener {
            // With no room session the tap does nothing and the button stays enabled.
            val roomId = AudioRoomManager.roomSession?.roomId ?: return@setOnClickListener
            // Disabled before the request so that a second tap can't send another open while one
            // is running.
            open.isEnabled = false
            lifecycleScope.launch {
                try {
                    val answer = createService(VoiceMoreReposity::class.java).service
                        .openRedPacket(roomId, bean.user_id, bean.expired_at).data()
                    // The reply's diamonds value is read as an Int and placed into the result
                    // text.
                    root.findViewById<TextView>(R.id.red_packet_result_tv).text =
                        getString(R.string.voice_more_packet_got, answer.get("diamonds").asInt)
                    open.visibility = View.GONE
                    callback?.onOpen()
                } catch (e: Exception) {
                    // Cancellation, for example when the dialog's lifecycle ends, is rethrown so
                    // the coroutine stops instead of re-enabling the button or toasting.
                    if (e is CancellationException) throw e
                    open.isEnabled = true
                    ToastUtil.showToast(requireContext(), e.message)
                }
            }
        }
    }

    /**
     * Runs after the send button, the back key or any other close, so callback.dismiss() follows
     * each one.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.dismiss()
    }
}
