/*
 * A non-cancelable dialog that collects a password and hands each button press to ClickListener
 * along with itself; it never dismisses itself, so the listener decides when it closes.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.quararen.living.R

class PasswordDialog(private val context: Context, callback: ClickListener) : Dialog(context, R.style.common_dialog) {

    private val listener: ClickListener = callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_chat_password)
        // The back key and outside taps are ignored, so only the two buttons can end it.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            listener.onConfirm(this, findViewById<EditText>(R.id.chat_password_et).text.toString())
        }

        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            listener.onCancel(this)
        }
    }

    interface ClickListener {
        fun onConfirm(dialog: PasswordDialog, pwd: String)

        fun onCancel(dialog: PasswordDialog)
    }
}
