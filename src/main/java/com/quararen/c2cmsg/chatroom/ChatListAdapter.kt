package com.quararen.c2cmsg.chatroom

import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ConversationBean
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chat.C2CChatDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The conversation rows: name, last message, time and unread count. A tap on a one-to-one row opens
 * the chat sheet (MsgC2cChatDialog for the user list, C2CChatDialog otherwise); a group row goes to
 * the listener. A long press offers deleting the conversation.
 */
class ChatListAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.item_chat_conversation) {

    interface OnItemClickListener {
        fun onItemClick(auid: String?, chatPeerId: String?, chatGroupId: String?)

        fun onDelChat(peer: String)
    }

    private var fragmentManager: FragmentManager? = null
    private var type = 0
    private var listener: OnItemClickListener? = null

    fun setup(fragmentManager: FragmentManager, type: Int) {
        this.fragmentManager = fragmentManager
        this.type = type
    }

    fun setOnChatItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ConversationBean) {
        helper.setText(R.id.tvName, item.nickname ?: item.peer)
        helper.setText(R.id.tvLastMsg, item.lastMsg ?: "")
        helper.setText(R.id.tvTime, SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.time * 1000)))
        helper.setText(R.id.tvUnread, item.unread.toString())
        helper.setVisible(R.id.tvUnread, item.unread > 0)
        helper.itemView.setOnClickListener { open(item) }
        helper.itemView.setOnLongClickListener { v -> askDelete(v, item); true }
    }

    private fun open(item: ConversationBean) {
        if (item.groupId != null) {
            listener?.onItemClick(item.peer, item.peer, item.groupId)
            return
        }
        val fm = fragmentManager ?: return
        val name = item.nickname ?: item.peer
        if (type == typeUser()) {
            MsgC2cChatDialog().apply { setChatInfo(item.peer, name, "") }.show(fm)
        } else {
            C2CChatDialog().apply { setChatInfo(item.peer, name, "") }.show(fm)
        }
    }

    private fun askDelete(anchor: View, item: ConversationBean) {
        val menu = PopupMenu(anchor.context, anchor)
        menu.inflate(R.menu.chat_menu_conversation)
        menu.setOnMenuItemClickListener {
            listener?.onDelChat(item.peer)
            true
        }
        menu.show()
    }

    companion object {
        /** The list of chats with users (the message tab and the room's message sheet). */
        @JvmStatic
        fun typeUser(): Int = 1
    }
}
