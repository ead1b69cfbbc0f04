/*
 * Shows one game's live rooms and opens the one tapped. load fetches the list through
 * TabViewModel.getRmLiveList, and the observer of its answer fills the adapter. enter stores the
 * tapped room in liveModel and asks the server to enter it. The enterModelLiveData observer then
 * pairs the answer with that stored room before opening ViewerLiveActivity, so enter has to run
 * before its answer is handled.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.GridTwoItemDecoration
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * One of the recommend tab's game lists (PK, 才艺, 新星, 聊天): the live rooms of its game in two
 * columns, refreshed on pull and on resume. A tap enters the room as on the hot list (a locked room
 * asks for its password first).
 */
open class TabGameFragemnt(private val game: String) : BaseLazyFragment<TabViewModel>() {
    private val adapter = LiveListRmAdapter()
    /**
     * The room last tapped. It is null until the first tap, and each new tap replaces it, so an
     * enter answer goes with the latest tap.
     */
    private var liveModel: LiveModel? = null

    override fun requestLayoutId(): Int = R.layout.fragment_tab_list

    override fun initView(rootView: View) {
        val recycler = rootView.findViewById<RecyclerView>(R.id.recyclerview)
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.addItemDecoration(GridTwoItemDecoration())
        recycler.adapter = adapter
        // position indexes the adapter's current data, so the room is the one drawn in that cell.
        adapter.setOnItemClickListener { _, _, position -> enter(adapter.data[position]) }
        // Only the first page is requested, so loading more is turned off. finishRefresh runs at
        // once rather than when the new list arrives.
        rootView.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
            .setOnRefreshListener(OnRefreshListener {
                load()
                it.finishRefresh()
            })
    }

    private fun load() {
        // Asks for page "1" with a limit of "200" for this fragment's game and the current user.
        viewModel.getRmLiveList(UserInfoManager.getUserIdtoString(), game, "200", "0", "1")
    }

    private fun enter(model: LiveModel) {
        liveModel = model
        // The flag is compared as the text "1". Any other value, null included, enters at once
        // with an empty password.
        if (model.room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.setPosition(0, model.avRoomId)
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun setCheckoutPass(position: Int, roomId: String, pwd: String) = viewModel.enterroom(roomId, pwd)

                // Cancelling sends nothing and leaves liveModel set.
                override fun cancelDialog() {}
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            viewModel.enterroom(model.avRoomId, "")
        }
    }

    override fun observeLiveData() {
        viewModel.getRmLiveList.observe(this, Observer {
            // The empty view shows exactly when the answer's list is empty.
            requireView().findViewById<View>(R.id.llEmptysView).visibility = if (it.data.isEmpty()) View.VISIBLE else View.GONE
            adapter.setNewData(it.data)
        })
        viewModel.enterModelLiveData.observe(this, Observer {
            // An answer that arrives before any tap is ignored.
            val model = liveModel ?: return@Observer
            if (HttpFunction.isSuc(it.code.toString()) && !it.data.isBlacklist) {
                SearchUtils.setBrowse(activityContext, model.host.uid)
                // Records the host as browsed, then opens the room with a copy of the list shown,
                // which the room receives as the rooms it can move through.
                ViewerLiveActivity.startToViewerLive(activity, model, it.data, ArrayList(adapter.data))
            } else {
                // A failed answer and a blacklisted viewer both end in the server's message.
                ToastUtils.showToast(activityContext, it.message)
            }
        })
        viewModel.showToastLiveData.observe(this, Observer { ToastUtils.showToast(activityContext, it) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again after coming back from a room.
        load()
    }
}
