/*
 * Shows a dialog that can't be cancelled, with the host's avatar and nickname; its one button
 * dismisses it and then finishes the activity behind the dialog's context. That activity is found
 * by unwrapping ContextWrapper layers one by one, so a themed or wrapped context still reaches it.
 */
package com.quararen.living.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The host ended the live: the host's avatar and name, and a button that leaves the room. */
class LiveFinishDialog(context: Context, private val host: UserInfo) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.living_dialog_live_finish)
        // Back and outside taps can't close it, so the leave button is the only way out.
        setCancelable(false)
        ImgUtil.loadImage(context, host.avatar, findViewById<ImageView>(R.id.live_finish_avatar_iv))
        findViewById<TextView>(R.id.live_finish_name_tv).text = host.nickname
        findViewById<TextView>(R.id.live_finish_leave_btn).setOnClickListener {
            dismiss()
            findActivity()?.finish()
        }
    }

    /**
     * Returns null when the wrapper chain ends without an Activity; the leave button then only
     * dismisses the dialog.
     */
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
