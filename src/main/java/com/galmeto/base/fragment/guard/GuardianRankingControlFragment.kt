/*
 * Page listing the guards of one anchor. newInstance stores auid and a type in the arguments, and
 * initData reads auid back. initView shows the title bar and binds the list. setViewData asks
 * GuardListViewModel for page 1 of that anchor's guards. Each non-null answer replaces all rows.
 */
package com.galmeto.base.fragment.guard

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.R
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.GuardListViewModel
import com.galmeto.base.widget.RankLevelView

import kotlinx.android.synthetic.main.common_padding_recyclerview.*

/**
 * 守护榜: the guards of the anchor auid, highest contribution first.
 */
class GuardianRankingControlFragment : BaseFragment<GuardListViewModel>() {
    // Set in initData; a missing auid argument makes the !! there throw.
    private lateinit var auid: String
    private val adapter by lazy { GuardListAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(auid: String?, type: Int): GuardianRankingControlFragment {
            val fragment = GuardianRankingControlFragment()
            val bundle = Bundle()
            bundle.putString("auid", auid)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId(): Int = R.layout.common_padding_recyclerview

    override fun initData(argments: Bundle?) {
        auid = argments?.getString("auid")!!
    }

    override fun initView(rootView: View?) {
        rlTitle.visibility = View.VISIBLE
        tvTitle.text = "守护榜"
        // Back closes the whole hosting activity, not only this page.
        ivBack.setOnClickListener {
            activity?.finish()
        }
        commonRecycler.layoutManager = LinearLayoutManager(context)
        // The lazy adapter is created on this first use.
        commonRecycler.adapter = adapter
    }

    override fun observeLiveData() {
        viewModel.guardLiveData.observe(this, Observer {
            it?.let {
                // A null answer leaves the current rows in place.
                adapter.setNewData(it.list)
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The first page: the sibling lists load no more either.
        viewModel.getGuardList(auid, 1)
    }

    class GuardListAdapter : BaseQuickAdapter<BalanceRankModel.ListBean, BaseViewHolder>(R.layout.item_guardian_rank, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: BalanceRankModel.ListBean?) {
            // A null item or rank shows "null", since toString is called on the nullable value.
            helper?.setText(R.id.tv_rank, item?.rank.toString())
            GlideHelper.loadImage(helper?.getView(R.id.iv_head), item?.avatar)
            helper?.setText(R.id.tv_name, item?.nickname)
            helper?.getView<RankLevelView>(R.id.rank_level)?.setLevel(item?.level)
            // A null contribution appears as "null" after the label, as the template prints it as
            // is.
            helper?.setText(R.id.tv_contribution, "贡献 ${item?.contribution}")
        }
    }
}
