/*
 * Fills three fields from the current room session. On save, it sends all three to the server in a
 * lifecycle coroutine. Only after the server accepts does it store the new password on the
 * session, report RESULT_OK and close. Without a ChatRoomInfo session the page closes at once, and
 * a failed save keeps the page open with the error as a toast, so the user can retry.
 */
package com.quararen.living

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.ext.createService
import com.quararen.living.service.VoiceRoomPagesReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The room's settings (/liveroomm/roomSetting, the host tools' 设置, opened for result 101): its
 * name, notice and password (empty: none), saved on the server; the room then tells its members.
 */
class RoomSettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.living_activity_room_setting)
        val room = AudioRoomManager.roomSession as? ChatRoomInfo ?: return finish()
        findViewById<EditText>(R.id.room_setting_name_et).setText(room.room_name)
        // The notice is read from the host info in the join data; if that data is missing, the
        // field shows empty.
        findViewById<EditText>(R.id.room_setting_note_et).setText(room.joinChatBean?.host_info?.note ?: "")
        findViewById<EditText>(R.id.room_setting_password_et).setText(room.password ?: "")
        findViewById<TextView>(R.id.room_setting_save_btn).setOnClickListener { save(room) }
    }

    private fun save(room: ChatRoomInfo) {
        val name = findViewById<EditText>(R.id.room_setting_name_et).text.toString()
        val note = findViewById<EditText>(R.id.room_setting_note_et).text.toString()
        // All three values are read on the main thread before the coroutine starts, so edits made
        // later do not change what is sent.
        val password = findViewById<EditText>(R.id.room_setting_password_et).text.toString()
        lifecycleScope.launch {
            try {
                createService(VoiceRoomPagesReposity::class.java).service.roomSetting(room.room_id, name, note, password).data()
                // Only the password is copied onto the session here; the name and notice on it
                // stay unchanged.
                room.password = password
                ToastUtil.showToast(this@RoomSettingActivity, getString(R.string.voice4_setting_saved))
                setResult(RESULT_OK)
                finish()
            } catch (e: Exception) {
                // Cancellation is rethrown so a destroyed page ends its coroutine without a toast.
                if (e is CancellationException) throw e
                ToastUtil.showToast(this@RoomSettingActivity, e.message)
            }
        }
    }
}
