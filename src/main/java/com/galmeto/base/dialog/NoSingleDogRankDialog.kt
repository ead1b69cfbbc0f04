/*
 * Shows a bottom-sheet ranking that loads page by page through DialogViewModel. init asks for the
 * first page. Each answer on dogRankLiveData replaces or extends the rows, stores the next page
 * number it carries and rewrites the line showing the user's own rank. Load-more asks for the
 * stored page until it reads -1, and pull-to-refresh is off. viewModel is lateinit, so
 * createViewModelAndObserveLiveData must have run before init uses it.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The dog game's ranking (the game's pairsRank): players by coins won, a page at a time, with my
 * own place on top.
 */
class NoSingleDogRankDialog : BaseDialogFragment() {
    lateinit var viewModel: DialogViewModel

    /** The page asked for next; 1 replaces the rows, -1 means the server sent the last. */
    private var page = 1
    private val adapter by lazy { DogRankAdapter() }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context?.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)
        // page is read before it is overwritten. On the first answer page is still 1, so the rows
        // are replaced and page becomes the answer's npi, for example 2. The next answer then sees
        // 2, so its rows are appended, and page takes that answer's npi, such as 3 or -1.
        viewModel.dogRankLiveData.observe(this, Observer {
            if (page == 1) {
                adapter.setNewData(it.data.list)
            } else {
                adapter.addData(it.data.list)
            }
            page = it.data.npi
            val my = it.data.my
            // No own rank is shown when my is null or its rank is 0. Otherwise the text takes
            // rank, then win, in that order, as the string's two arguments.
            requireView().findViewById<TextView>(R.id.tv_my_rank).text = if (my == null || my.rank == 0) {
                getString(R.string.game_rank_mine_none)
            } else {
                getString(R.string.game_rank_mine, my.rank, my.win)
            }
        })
        viewModel.showToastLiveData.observe(this, Observer {
            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_no_single_dog_rank

    override fun init() {
        viewModel.dogGameList(UserInfoManager.getUserId(), page)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
        refresh.setEnableRefresh(false)
        // Each pull asks for the stored page, and finishLoadMore runs right away rather than when
        // the answer lands, so the load indicator stops before the rows arrive.
        refresh.setOnLoadMoreListener { layout ->
            if (page == -1) {
                layout.finishLoadMoreWithNoMoreData()
            } else {
                viewModel.dogGameList(UserInfoManager.getUserId(), page)
                layout.finishLoadMore()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    class DogRankAdapter : BaseQuickAdapter<DogRankModel.ListBean, BaseViewHolder>(R.layout.item_game_rank, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: DogRankModel.ListBean?) {
            // rank and win go through toString on a nullable value, so a missing item shows the
            // text null rather than failing.
            helper?.setText(R.id.tv_rank, item?.rank.toString())
            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_item_head), item?.avatar)
            helper?.setText(R.id.tv_name, item?.nickname)
            helper?.setText(R.id.tv_number, item?.win.toString())
        }
    }
}
