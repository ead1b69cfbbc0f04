/*
 * Paged list of one-to-one conversations fetched from the Tencent IM V2TIMManager, shown through
 * the CommonRecyclerFragment base and its smartRecycler. The fetcher maps page 0 to a refresh.
 * loadConversations reads 10 conversations from the nextSeq cursor, converts the kept ones with
 * ImHelper and pushes them into C2CMsgVm, whose LiveData observer hands them to smartRecycler. New
 * messages, an unread count of -1 and a successful delete all reload the list from the start. An
 * item click stores the peer ids and requests fans-group info, and the reply opens
 * MsgGroupChatDialog.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.ConversationBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.c2cmsg.chatroom.ChatListAdapter
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.refresh.IEmptyView
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

import java.util.ArrayList

class MsgChatListFragment : CommonRecyclerFragment<ConversationBean>(), C2CimMsgListener,
    ImHelper.OnUnReadMsgListener {

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    /**
     * Read from the "type" argument in initViewData and passed on to the adapter's setup.
     */
    var type: Int = 0

    /**
     * Paging cursor: 0 starts at the first conversation, and each successful fetch replaces it
     * with the cursor the SDK returns.
     */
    private var nextSeq: Long = 0

    /**
     * These ids are set on an item click and read later by the groupInfoLiveData observer when it
     * builds the group chat dialog.
     */
    private var auid : String? = null

    private var chatPeerId : String? = null

    private var chatGroupId : String? = null

    companion object{
        /**
         * The type is stored under "type", the same key initViewData reads back.
         */
        fun newInstance(type: Int) : MsgChatListFragment{
            val fragment = MsgChatListFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // 从菜单资源中填充上下文菜单。
        val inflater: MenuInflater? = activity?.menuInflater
        // The activity, and so the inflater, is null while the fragment is detached; no menu is
        // added then.
        if (inflater != null) {
            inflater.inflate(R.menu.chat_menu_conversation, menu);
        }
    }

    /**
     * attach() runs first, before any other step. The unread listener, base setup, first refresh
     * and adapter setup happen only when arguments exist; the listener is removed again in
     * onDestroy.
     */
    override fun initViewData() {
        attach()
        val bundle = this.arguments
        if (bundle != null) {
            type = bundle.getInt("type")
            ImHelper.addOnUnReadMsgListener(this)
            super.initViewData()
            smartRecycler.refresh()
            if (provideAdapter() is ChatListAdapter){
                val chatListAdapter = provideAdapter() as ChatListAdapter
                chatListAdapter.setup(childFragmentManager,type)
            }
        }
        (provideAdapter() as ChatListAdapter).setOnChatItemClickListener(object : ChatListAdapter.OnItemClickListener{
            // The click stores all three ids for the observer, then asks for fans-group info using
            // auid with the IM suffix removed.
            override fun onItemClick(auid: String?,chatPeerId : String?,chatGroupId : String?) {
                this@MsgChatListFragment.auid = auid
                this@MsgChatListFragment.chatPeerId = chatPeerId
                this@MsgChatListFragment.chatGroupId = chatGroupId
                c2cMsgVm.fansGroupMsgInfo(TCUtils.delImSuffix(auid))
            }

            override fun onDelChat(peer: String) {
                // A false return means the delete was not started; it shows the same failure toast
                // as onError. On success the list reloads from the first page.
                if (!c2cMsgVm.deleteConversationAndLocalMsgs(TCUtils.addImPrefix(peer),object : V2TIMCallback{
                        override fun onSuccess() {
                            loadConversations(true)
                        }

                        override fun onError(code: Int, desc: String?) {
                            Toast.makeText(requireActivity(),"删除失败",Toast.LENGTH_SHORT).show()
                        }

                    })){
                    Toast.makeText(requireActivity(),"删除失败",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    override fun observeLiveData() {
        // Each emission builds a new dialog from the ids stored by the last item click and the fan
        // name and level in the result.
        c2cMsgVm.groupInfoLiveData.subscribe(this, { result->
            val messageDialog = MsgGroupChatDialog()
            messageDialog.setData(auid,chatGroupId,result.data.fans_name,0,result.data.fans_level)
            messageDialog.show(this@MsgChatListFragment.fragmentManager)
        })
        // hasMore is set in loadConversations before the list is pushed, so this branch sees the
        // value for the page just fetched.
        c2cMsgVm.getConversationLiveData().subscribe(this, { result ->
            if (hasMore) {
                smartRecycler.onFetchDataFinish(result, true)
            } else {
                smartRecycler.onFetchLastDataFinish(result, true, true)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ImHelper.removeOnUnReadMsgListener(this)
        detach()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 加载会话列表
     */
    fun loadConversations(isRefresh: Boolean) {
        try {
            // A refresh resets the cursor, so the fetch starts again from the first conversation.
            if (isRefresh) {
                nextSeq = 0
            }
            val result: ArrayList<ConversationBean> = ArrayList()
            V2TIMManager.getConversationManager().getConversationList(nextSeq, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                    // A null result or a null list returns early and leaves nextSeq, hasMore and
                    // the view model unchanged.
                    v2TIMConversationResult?: return
                    for (conversation in v2TIMConversationResult.conversationList?: return) {
                        // Only conversations that have a last message and type 1 are kept; if 10
                        // come back and 3 have another type, at most 7 beans are pushed.
                        if (conversation.lastMessage != null) {
                            if(conversation.type == 1) {

                                result.add(ImHelper.toConversationBean(conversation))
                            }
                        }
                    }
                    nextSeq = v2TIMConversationResult.nextSeq
                    // A returned cursor of 0 means there is no further page, which sends the
                    // observer to onFetchLastDataFinish.
                    hasMore = v2TIMConversationResult.nextSeq != 0L
                    c2cMsgVm.updateConversationList(result)
                }

                // Both refresh and load-more are finished, because either one may have started
                // this call.
                override fun onError(code: Int, desc: String?) {
                    activity?.let { Toast.makeText(it, "加载失败", Toast.LENGTH_SHORT).show() }
                    smartRecycler.refreshLayout.finishRefresh()
                    smartRecycler.refreshLayout.finishLoadMore()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Page index 0 means refresh; any other value, for example 2, calls loadConversations(false)
     * and continues from nextSeq.
     */
    private val fetcherFuc: (Int) -> Unit = {
        loadConversations(it == 0)
    }

    override fun provideFetcher(): ((Int) -> Unit) {
        return fetcherFuc
    }


    /**
     * 新消息
     */
    override fun onNewMsg(msg: C2CMsg): Boolean {
        // Any new message reloads the whole list from the first page rather than patching a single
        // row.
        loadConversations(true)
        return true
    }

    /**
     * 未读消息变更
     */
    override fun onUnReadMsgChange(unReadCount: Int) {
        // Only -1 triggers a reload; all other counts are ignored here.
        if (unReadCount == -1) {
            showLoading(false)
            smartRecycler?.refresh()
        }
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun provideEmptyView(): IEmptyView? {
        var view = CommonEmptyView(activity);
        view.setEmptyTips("暂无新消息哦~");
        view.setEmptyIcon(R.drawable.icon_chat_message_none)
        return view
    }

    /**
     * Lazy fields make provideLayoutManager and provideAdapter return one instance each, so the
     * adapter that initViewData casts and sets up is the same one the base class uses.
     */
    private val layoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    /**
     * Starts true and is replaced after each successful fetch.
     */
    private var hasMore = true

    private val adapter by lazy {
        ChatListAdapter()
    }

    override fun provideAdapter(): BaseQuickAdapter<ConversationBean, *> {
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
