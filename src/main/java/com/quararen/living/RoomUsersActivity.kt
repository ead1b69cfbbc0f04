/*
 * Lists the current room's users from the server, in a lifecycle coroutine, as text rows in a
 * LinearLayout. Tapping a row returns that user's data as result extras and closes the page. The
 * title shows the count, and an empty list shows the empty view. With no room session the page
 * closes at once, and a failed request shows its message as a toast.
 */
package com.quararen.living

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.ext.createService
import com.quararen.living.service.VoiceRoomPagesReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The users in the room (/liveroomm/roomUsers, opened for a result): a tap on one gives the room
 * its nickname, user_id, face, mystery and type (seat), and the room aims its gift sheet at them.
 */
class RoomUsersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.living_activity_room_users)
        val roomId = AudioRoomManager.roomSession?.roomId ?: return finish()
        lifecycleScope.launch {
            try {
                val users = createService(VoiceRoomPagesReposity::class.java).service.roomUsers(roomId).data()
                val container = findViewById<LinearLayout>(R.id.room_users_container)
                container.removeAllViews()
                users.forEach { user ->
                    val row = LayoutInflater.from(this@RoomUsersActivity).inflate(R.layout.living_item_text_row, container, false) as TextView
                    // A positive type is a seat number shown with the name, so type 3 gives the
                    // seat line with 3; type 0 or below shows the nickname alone.
                    row.text = if (user.type > 0) getString(R.string.voice4_user_on_seat, user.nickname, user.type) else user.nickname
                    row.setOnClickListener {
                        // The extra keys differ from the field names: uid is sent as user_id and
                        // avatar as face.
                        setResult(RESULT_OK, Intent().putExtra("nickname", user.nickname).putExtra("user_id", user.uid)
                            .putExtra("face", user.avatar).putExtra("mystery", user.mystery).putExtra("type", user.type))
                        finish()
                    }
                    container.addView(row)
                }
                findViewById<TextView>(R.id.room_users_title).text = getString(R.string.voice4_room_users, users.size)
                findViewById<View>(R.id.room_users_empty).visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Cancellation is rethrown so a destroyed page ends its coroutine without a toast.
                if (e is CancellationException) throw e
                ToastUtil.showToast(this@RoomUsersActivity, e.message)
            }
        }
    }
}
