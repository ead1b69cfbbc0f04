package com.quararen.c2cmsg.chatroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.c2cmsg.R
import com.tencent.imsdk.v2.V2TIMMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A chat's messages: the sender (in a fan group with the group's name and, for my own lines, my
 * level in it), the time and the text.
 */
class ChatAdapter : BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(R.layout.item_chat_message) {

    private var chatName: String? = null
    private var fansLevel = 0

    fun setChatName(chatName: String?) {
        this.chatName = chatName
        notifyDataSetChanged()
    }

    fun setFansLevel(fansLevel: Int) {
        this.fansLevel = fansLevel
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: V2TIMMessage) {
        val name = StringBuilder()
        if (!chatName.isNullOrEmpty()) name.append('[').append(chatName).append("] ")
        name.append(if (item.isSelf) "我" else item.nickName ?: item.sender)
        if (item.isSelf && fansLevel > 0) name.append(" LV.").append(fansLevel)
        name.append("  ").append(SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(item.timestamp * 1000)))
        helper.setText(R.id.tvName, name)
        helper.setText(R.id.tvContent, item.textElem?.text ?: "[消息]")
    }
}
