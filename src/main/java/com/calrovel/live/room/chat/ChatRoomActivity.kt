/*
 * Opens a fan group's chat page. ChatRoomNewInstance packs peer, nowords, the anchor name, the
 * chat name and the fan level into the intent. onCreate reads them back, builds the title and
 * hands them to ChatRoomFragment.
 */
package com.calrovel.live.room.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.R
import com.quararen.c2cmsg.ChatRoomFragment

/** A fan group's chat room as a page: "<anchor>粉丝群" over the group chat. */
class ChatRoomActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fragment_chat_room)
        val anchorName = intent.getStringExtra("anchorName")
        findViewById<TextView>(R.id.tvGroupTitle).text = "${anchorName}粉丝群"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores it, and adding it again would stack a second chat.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_base_content,
                ChatRoomFragment.newInstance(intent.getStringExtra("peer"), intent.getIntExtra("nowords", 0), anchorName,
                    intent.getStringExtra("chatName"), intent.getIntExtra("fansLevel", 0))).commit()
        }
    }

    companion object {
        @JvmStatic
        fun ChatRoomNewInstance(context: Context?, peer: String, nowords: Int, anchorName: String?, chatName: String?, fansLevel: Int) {
            // A null context opens nothing and raises no error.
            context ?: return
            context.startActivity(Intent(context, ChatRoomActivity::class.java)
                .putExtra("peer", peer).putExtra("nowords", nowords).putExtra("anchorName", anchorName)
                .putExtra("chatName", chatName).putExtra("fansLevel", fansLevel))
        }
    }
}
