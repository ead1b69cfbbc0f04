package com.quararen.c2cmsg.chatroom

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quararen.c2cmsg.ChatPrivateFragment
import com.quararen.c2cmsg.R

/**
 * The private chat as a page ("/c2cmsg/msgchat", extras userId and name): the other party's name
 * and online state over the chat.
 */
class MsgC2cChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_c2c_chat)
        val userId = intent.getStringExtra("userId") ?: ""
        val name = intent.getStringExtra("name") ?: ""
        findViewById<TextView>(R.id.tvTitle).text = name
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contentFrame, ChatPrivateFragment.newInstance(userId, name, 0, 0)).commit()
        }
    }

    /** 0 offline, 1 online; anything else shows no state. */
    fun setOnlineStatus(status: Int) {
        findViewById<TextView>(R.id.tvOnline).text = when (status) {
            0 -> "离线"
            1 -> "在线"
            else -> ""
        }
    }
}
