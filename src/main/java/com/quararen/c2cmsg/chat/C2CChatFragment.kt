/*
 * Wraps a ChatPrivateFragment under a title bar showing the other party's name. Hosts build it
 * with newInstance, which puts chatId and username into the arguments that onViewCreated reads.
 * They register setCloseListener to handle the close button. The child chat is added only on first
 * creation, because a recreated fragment gets its child back from the manager.
 */
package com.quararen.c2cmsg.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quararen.c2cmsg.ChatPrivateFragment
import com.quararen.c2cmsg.R

/**
 * A private chat with its own title bar: the other party's name and a close button, which calls the
 * close listener (the host finishes or dismisses).
 */
class C2CChatFragment : Fragment() {

    /**
     * Null until the host sets it; until then the close button does nothing.
     */
    private var closeListener: (() -> Unit)? = null

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_c2c_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not made through newInstance and so has no arguments.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tvTitle).text = args.getString("username")
        view.findViewById<View>(R.id.ivClose).setOnClickListener { closeListener?.invoke() }
        // Skipped on recreation, so the restored ChatPrivateFragment is not added a second time.
        if (savedInstanceState == null) {
            // A missing chatId or username becomes an empty string; the two trailing arguments are
            // always 0 here.
            childFragmentManager.beginTransaction()
                .add(R.id.flChat, ChatPrivateFragment.newInstance(args.getString("chatId") ?: "", args.getString("username") ?: "", 0, 0))
                .commit()
        }
    }

    companion object {
        /**
         * The fragment's only source of arguments; onViewCreated reads chatId and username back
         * from them.
         */
        fun newInstance(chatId: String, username: String, fromUserAvter: String): C2CChatFragment {
            val fragment = C2CChatFragment()
            fragment.arguments = Bundle().apply {
                putString("chatId", chatId)
                putString("username", username)
                putString("fromUserAvter", fromUserAvter)
            }
            return fragment
        }
    }
}
