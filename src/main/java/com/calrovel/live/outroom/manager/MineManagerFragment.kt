/*
 * Lists the users on one of a room's manager lists and lets each be taken off it. newInstance
 * passes the list type and the anchor's uid, initData reads them back, and setViewData loads that
 * list through MineManagerViewModel. The users LiveData refills the adapter and toggles the empty
 * view. Each row's button sends a removal for that row's uid.
 */
package com.calrovel.live.outroom.manager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineManagerViewModel
import com.calrovel.live.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ManageUserModel
import com.galmeto.base.utils.GlideHelper

/**
 * One list of the room manager: the users the anchor's room has blacklisted (type 1) or muted
 * (type 2); a row's button takes the user off the list.
 */
class MineManagerFragment : BaseFragment<MineManagerViewModel>() {
    /**
     * 1 selects the blacklist and 2 the mute list; it sets both the request and the row button's
     * label.
     */
    private var type = 1
    /**
     * The room owner's uid, sent with every load and removal; it is empty when no "uid" argument
     * was given.
     */
    private var auid = ""
    private lateinit var adapter: BaseQuickAdapter<ManageUserModel, BaseViewHolder>

    override fun requestLayoutId(): Int = R.layout.fragment_mine_manager

    override fun initData(arguments: Bundle?) {
        // Falls back to 1 only when there are no arguments at all; an arguments bundle without
        // "type" gives 0 from getInt.
        type = arguments?.getInt("type") ?: 1
        auid = arguments?.getString("uid") ?: ""
    }

    override fun initView(rootView: View?) {
        adapter = object : BaseQuickAdapter<ManageUserModel, BaseViewHolder>(R.layout.item_mine_manager) {
            override fun convert(helper: BaseViewHolder, item: ManageUserModel) {
                GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivManageAvatar), item.avatar)
                helper.setText(R.id.tvManageName, item.nickname)
                helper.setText(R.id.tvManageRemove, getString(if (type == 1) R.string.manage_unblack else R.string.manage_unmute))
                // The request carries the room owner, the list type and the row's own uid, so one
                // handler serves both lists.
                helper.getView<View>(R.id.tvManageRemove).setOnClickListener { viewModel.remove(auid, type, item.uid) }
            }
        }
        val list = rootView!!.findViewById<RecyclerView>(R.id.rvManage)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.load(auid, type)
    }

    override fun observeLiveData() {
        viewModel.users.observe(this, Observer {
            // A null list becomes empty, and copying into a new ArrayList gives the adapter a list
            // of its own to hold.
            adapter.setNewData(ArrayList(it ?: emptyList()))
            view?.findViewById<View>(R.id.tvManageEmpty)?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.showToastLiveData.observe(this, Observer { ToastUtils.showToast(context, it) })
    }

    companion object {
        /**
         * The keys here must match the ones initData reads.
         */
        fun newInstance(type: Int, uid: String): MineManagerFragment {
            val fragment = MineManagerFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
