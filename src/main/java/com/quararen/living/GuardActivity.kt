/*
 * Loads a room's guard list from the server once, in a coroutine tied to the activity's lifecycle,
 * and inflates one text row per guard into a plain LinearLayout, keeping the server's order. An
 * empty list shows the empty view, and a failed request shows its message as a toast.
 */
package com.quararen.living

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.quararen.base.ext.createService
import com.quararen.living.service.VoiceRoomPagesReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The guard page of room "room_id" (/guard/guard): the guards of the room's host, highest contribution first. */
class GuardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.living_activity_guard)
        // Without a room id there is nothing to load, so the page closes at once.
        val roomId = intent.getStringExtra("room_id") ?: return finish()
        lifecycleScope.launch {
            try {
                val guards = createService(VoiceRoomPagesReposity::class.java).service.roomGuards(roomId).data().list
                val container = findViewById<LinearLayout>(R.id.guard_container)
                container.removeAllViews()
                guards.forEach { guard ->
                    val row = LayoutInflater.from(this@GuardActivity).inflate(R.layout.living_item_text_row, container, false) as TextView
                    row.text = getString(R.string.voice4_guard_row, guard.rank, guard.nickname, guard.contribution)
                    container.addView(row)
                }
                findViewById<View>(R.id.guard_empty).visibility = if (guards.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Cancellation, such as when the activity is destroyed, is rethrown so the
                // coroutine ends instead of showing a toast.
                if (e is CancellationException) throw e
                ToastUtil.showToast(this@GuardActivity, e.message)
            }
        }
    }
}
