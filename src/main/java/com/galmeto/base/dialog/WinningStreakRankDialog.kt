/*
 * Bottom sheet of the bee game ranking, fed by DialogViewModel. The view model is made and its
 * live data observed before init. init wires the list and the two tabs and asks for the day
 * ranking. Each beeRankLiveData answer replaces the adapter's rows. Tapping a tab marks it
 * selected and requests that ranking again. Toast texts from the view model are shown as they
 * arrive.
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
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel

/**
 * The bee game's ranking (the game's sportsRank): the day's or the week's players by score, the
 * tab chosen marked.
 */
class WinningStreakRankDialog : BaseDialogFragment() {
    /**
     * Set in createViewModelAndObserveLiveData, which the base onViewCreated runs before init, so
     * showType can already use it during init.
     */
    lateinit var viewModel: DialogViewModel
    private val adapter by lazy { BeeRankAdapter() }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context?.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)
        viewModel.beeRankLiveData.observe(this, Observer {
            // Replaces the whole list on each answer, so after a tab switch the old rows stay
            // until the new answer arrives.
            adapter.setNewData(it.data.list)
        })
        viewModel.showToastLiveData.observe(this, Observer {
            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_winning_streak_rank

    override fun init() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val day = requireView().findViewById<TextView>(R.id.tv_day)
        val week = requireView().findViewById<TextView>(R.id.tv_week)
        day.setOnClickListener { showType(1, day, week) }
        week.setOnClickListener { showType(2, day, week) }
        // Starts on the day tab; no week ranking is requested until week is tapped.
        showType(1, day, week)
    }

    /** type: 1 the day's ranking, 2 the week's. */
    private fun showType(type: Int, day: TextView, week: TextView) {
        day.isSelected = type == 1
        week.isSelected = type == 2
        viewModel.beeGameRank(type)
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    class BeeRankAdapter : BaseQuickAdapter<BeeRankModel.ListBean, BaseViewHolder>(R.layout.item_game_rank, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: BeeRankModel.ListBean?) {
            // A null item shows the text "null" for rank and score, because toString on a null
            // receiver gives that.
            helper?.setText(R.id.tv_rank, item?.rank.toString())
            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_item_head), item?.avatar)
            helper?.setText(R.id.tv_name, item?.nickname)
            helper?.setText(R.id.tv_number, item?.score.toString())
        }
    }
}
