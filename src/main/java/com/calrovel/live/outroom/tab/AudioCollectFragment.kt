/*
 * Shows the user's collected voice rooms as a two-column grid and joins a room when a cell is
 * tapped. initView builds the grid, its adapter and the back button; setViewData asks the view
 * model for the collect list and wires the item tap; observeLiveData appends each result from
 * getVoiceLiveList_2 to the adapter. Because mAdapter is lateinit, initView must run before either
 * of the other two touch it.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.quararen.base.helper.RoomJoinOpt
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.view.GridTwoItemDecoration
import com.galmeto.base.BaseFragment
import com.galmeto.base.utils.Utility

import kotlinx.android.synthetic.main.common_padding_recyclerview.*

class AudioCollectFragment : BaseFragment<TabViewModel>() {
    // Created only in initView; reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdapter: LiveListAudioAdapter
    override fun requestLayoutId(): Int {
        return R.layout.common_padding_recyclerview
    }

    override fun initView(rootView: View?) {
        rlTitle.visibility = View.VISIBLE
        tvTitle.text = "我的收藏"
        // A span count of 2 with vertical orientation fills each row with two cells and scrolls
        // downward.
        commonRecycler.layoutManager = GridLayoutManager(context, 2).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        commonRecycler.addItemDecoration(GridTwoItemDecoration())
        mAdapter = LiveListAudioAdapter()
        commonRecycler.adapter = mAdapter
        // activity is null once the fragment is detached, and then the tap does nothing.
        ivBack.setOnClickListener {
            activity?.finish()
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.getVoiceLiveList_2().observe(this, Observer {
            // addData puts each emission after the items already shown instead of replacing them.
            mAdapter.addData(it.data)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getCollectList()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!Utility.isFastDoubleClick(true)) {
                // position indexes mAdapter.data, so the joined room matches the tapped cell.
                // A tap that repeats the last one within 500 ms does not join again.
                RoomJoinOpt.join(mContext,mAdapter.data[position].chat_room_id)
            }
        }

    }
}
