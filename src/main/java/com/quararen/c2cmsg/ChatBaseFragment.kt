package com.quararen.c2cmsg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.utils.TCUtils
import com.quararen.c2cmsg.chatroom.ChatAdapter
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.frame.mvvm.VmBinding

/**
 * A chat screen: its messages (rvMessages) over the input bar (flInput); 发送 sends the text through
 * the subclass's view model. Arguments: conv_peer (an app uid or an IM id for conv_type 1, the IM
 * group for 2). For a one-to-one chat the view model is given the IM id here; a group chat sets its own.
 */
abstract class ChatBaseFragment : Fragment(), View.OnClickListener {

    /** The screen that hosts the chat in a room. */
    interface RoomHelp

    private var roomHelp: RoomHelp? = null
    private var chatAdapter: ChatAdapter? = null

    open fun getLayoutId(): Int = R.layout.fragment_chat_message

    abstract fun getMessageViewModel(): BaseMessageViewModel

    fun setRoomHelp(roomHelp: RoomHelp) {
        this.roomHelp = roomHelp
    }

    fun getChatAdapter(): ChatAdapter? = chatAdapter

    fun getChatId(): String = arguments?.getString("conv_peer") ?: ""

    fun setFansLevel(fansLevel: Int) {
        chatAdapter?.setFansLevel(fansLevel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VmBinding.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }

    open fun initViewData() {
        val adapter = ChatAdapter()
        chatAdapter = adapter
        val list = requireView().findViewById<RecyclerView>(R.id.rvMessages)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        requireView().findViewById<ChatInputView>(R.id.flInput).setOnSendClickListener(this)
        if (arguments?.getInt("conv_type") == 1) {
            val peer = getChatId()
            // an app uid (digits) gets the IM prefix; an IM id (zs_1002, or a server account) is kept
            getMessageViewModel().setChatId(if (peer.all { it.isDigit() }) TCUtils.addImPrefix(peer) else peer)
        }
    }

    open fun observeLiveData() {
        getMessageViewModel().getMessagesLiveData().observe(viewLifecycleOwner) {
            chatAdapter?.setNewData(ArrayList(it))
            if (it.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvMessages).scrollToPosition(it.size - 1)
            }
        }
        getMessageViewModel().showToastLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnSend) {
            val input = requireView().findViewById<ChatInputView>(R.id.flInput)
            val text = input.text()
            if (text.isNotEmpty()) {
                getMessageViewModel().sendText(text)
                input.clear()
            }
        }
    }
}
