/*
 * Once the view is built, loads the room's unopened red packets in lifecycleScope and adds one row
 * per packet, showing the nickname and diamonds. Tapping a row reports its position to the
 * callback and closes the list. It then shows a RedPacketDialog for that packet on the parent
 * fragment manager, passing whether the user follows the room. Only that dialog's follow is
 * forwarded back to this list's callback.
 */
package com.quararen.living.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.ext.createService
import com.quararen.living.R
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The room's red packets still to open; a tap tells the callback and opens that packet. */
class RedPacketListDialog(private val callback: RedPacketListCallback? = null) : BaseBottomDialog() {

    /** Made again by the system (its callback is gone), it closes itself. */
    override val closesWhenRestored = true

    interface RedPacketListCallback {
        fun onItemClick(pos: Int)
        fun onFollow()
    }

    override fun getViewLayoutId(): Int = R.layout.living_dialog_red_packet_list

    override fun initViewData() {
        // With no room session nothing is loaded, and the container and empty label keep their
        // state from the layout.
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        lifecycleScope.launch {
            try {
                val packets = createService(VoiceMoreReposity::class.java).service.redPackets(roomId).data().collections
                val container = requireView().findViewById<LinearLayout>(R.id.red_packet_list_container)
                // Cleared first so the rows hold only this response.
                container.removeAllViews()
                packets.forEachIndexed { pos, bean ->
                    val row = LayoutInflater.from(requireContext()).inflate(R.layout.living_item_text_row, container, false) as TextView
                    row.text = getString(R.string.voice_more_packet_row, bean.nickname, bean.diamonds)
                    row.setOnClickListener {
                        callback?.onItemClick(pos)
                        dismiss()
                        // An isFollow() result of 1 is taken as already following, which hides the
                        // packet dialog's follow button.
                        RedPacketDialog(bean, AudioRoomManager.isFollow() == 1, object : RedPacketDialog.RedPacketCallback {
                            override fun onSendRedPacket() {}
                            override fun onOpen() {}
                            override fun onFollow() { callback?.onFollow() }
                            override fun dismiss() {}
                        }).show(parentFragmentManager)
                    }
                    container.addView(row)
                }
                requireView().findViewById<View>(R.id.red_packet_list_empty).visibility =
                    if (packets.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Cancellation is rethrown so that a closed list neither keeps running nor toasts.
                if (e is CancellationException) throw e
                ToastUtil.showToast(requireContext(), e.message)
            }
        }
    }
}
