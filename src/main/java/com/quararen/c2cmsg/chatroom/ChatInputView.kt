package com.quararen.c2cmsg.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.quararen.c2cmsg.R

/**
 * The chat's input bar: a text field and 发送; the voice button switches to the hold-to-talk bar.
 * Input type bits: 1 = group chat, 0b10 = no voice; either hides the voice button. The banned panel
 * covers the bar while the user is muted.
 */
class ChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val etInput: EditText
    private val btnVoice: View
    private val tvHoldTalk: View
    private val tvBanned: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this, true)
        etInput = findViewById(R.id.etInput)
        btnVoice = findViewById(R.id.btnVoice)
        tvHoldTalk = findViewById(R.id.tvHoldTalk)
        tvBanned = findViewById(R.id.tvBanned)
        btnVoice.setOnClickListener { showVoice(tvHoldTalk.visibility != View.VISIBLE) }
    }

    private fun showVoice(voice: Boolean) {
        tvHoldTalk.visibility = if (voice) View.VISIBLE else View.GONE
        etInput.visibility = if (voice) View.GONE else View.VISIBLE
    }

    fun setInputType(type: Int) {
        btnVoice.visibility = if (type and 0b11 != 0) View.GONE else View.VISIBLE
        if (btnVoice.visibility == View.GONE) showVoice(false)
    }

    fun setBannedPanelVisible(visible: Boolean) {
        tvBanned.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun onKeyboardShow() {
        showVoice(false)
    }

    fun onKeyboardHide() {
        etInput.clearFocus()
    }

    /** The send button's listener. */
    fun setOnSendClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.btnSend).setOnClickListener(listener)
    }

    /** The text typed, trimmed. */
    fun text(): String = etInput.text.toString().trim()

    fun clear() {
        etInput.setText("")
    }
}
