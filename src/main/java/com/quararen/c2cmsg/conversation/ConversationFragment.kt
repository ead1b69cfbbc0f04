/*
 * Shows the conversation list as a page with a back arrow that can be hidden. newInstance stores
 * showBack in the arguments. onViewCreated shows or hides the arrow from that flag, and the arrow
 * finishes the whole host activity. The list is a MsgChatListFragment of type
 * ChatListAdapter.typeUser(), which is 1, so its one-to-one rows open MsgC2cChatDialog.
 */
package com.quararen.c2cmsg.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quararen.c2cmsg.MsgChatListFragment
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chatroom.ChatListAdapter

/**
 * The message list as a page (消息 title over the conversations); with showBack a back arrow
 * closes the page.
 */
class ConversationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val back = view.findViewById<View>(R.id.ivBack)
        // Arguments built without the flag read as false, so the arrow is hidden.
        back.visibility = if (requireArguments().getBoolean("showBack")) View.VISIBLE else View.GONE
        // This finishes the activity, not only this fragment.
        back.setOnClickListener { requireActivity().finish() }
        // Only on first creation; a recreated fragment gets the list back from its child manager.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.flConversations, MsgChatListFragment.newInstance(ChatListAdapter.typeUser())).commit()
        }
    }

    companion object {
        /**
         * The only way the showBack argument is set; onViewCreated throws without arguments.
         */
        fun newInstance(showBack: Boolean): ConversationFragment {
            val fragment = ConversationFragment()
            fragment.arguments = Bundle().apply { putBoolean("showBack", showBack) }
            return fragment
        }
    }
}
