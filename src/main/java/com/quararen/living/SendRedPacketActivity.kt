/*
 * A form screen that shows how many red packets are already open in the room and sends a new one
 * from the button tap. The count is read once in onCreate from the parcelable extra. send is the
 * only network path; it runs in the activity's lifecycle scope, so it is cancelled if the screen
 * is destroyed. The screen returns RESULT_OK and finishes only after the call's data() returns
 * without throwing.
 */
package com.quararen.living

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.ext.createService
import com.quararen.living.service.VoiceRoomPagesReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Sends a red packet into the room (/liveroomm/sendRedPacket; "data" is the room's open packets):
 * the diamonds, how many shares and the words; the server takes the diamonds and tells the room.
 */
class SendRedPacketActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.living_activity_send_red_packet)
        // A missing extra or null collections gives 0, so the label reads zero open packets
        // instead of failing.
        val open = intent.getParcelableExtra<RedPacketBaseBean>("data")?.collections?.size ?: 0
        findViewById<TextView>(R.id.red_packet_open_tv).text = getString(R.string.voice4_packets_open, open)
        findViewById<TextView>(R.id.red_packet_send_btn).setOnClickListener { send() }
    }

    private fun send() {
        // Without a room session the tap does nothing, not even a toast.
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        val diamonds = findViewById<EditText>(R.id.red_packet_diamonds_et).text.toString().toIntOrNull()
        val count = findViewById<EditText>(R.id.red_packet_count_et).text.toString().toIntOrNull()
        // Blank or non-numeric text makes toIntOrNull return null, so both fields must hold whole
        // numbers before anything is sent; the message may be empty.
        if (diamonds == null || count == null) {
            ToastUtil.showToast(this, getString(R.string.voice4_packet_fill))
            return
        }
        val say = findViewById<EditText>(R.id.red_packet_say_et).text.toString()
        lifecycleScope.launch {
            try {
                createService(VoiceRoomPagesReposity::class.java).service.sendRedPacket(roomId, diamonds, count, say).data()
                ToastUtil.showToast(this@SendRedPacketActivity, getString(R.string.voice4_packet_sent))
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen ends the coroutine quietly
                // instead of showing a toast.
                if (e is CancellationException) throw e
                ToastUtil.showToast(this@SendRedPacketActivity, e.message)
            }
        }
    }
}
