/*
 * Pages through one list of gift records, received (type 1) or sent (type 2). The type picks the
 * adapter. setViewData and the scroll listener request the page held in page. The observer appends
 * each response, replacing the list on page 1, and stores the next page number the server returns.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GiftDetailBean

/**
 * One list of the gift records: type 1 the gifts received, type 2 the gifts sent. Scrolling to
 * the end loads the next page.
 */
class MineGiftDetialFragment : BaseFragment<MineViewModel>() {
    private var type = 1
    /**
     * The next page to request; 0 means the server reported no further page.
     */
    private var page = 1
    private lateinit var adapter: BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>

    override fun requestLayoutId(): Int = R.layout.fragment_mine_gift_detail

    override fun initData(arguments: Bundle?) {
        type = arguments?.getInt("type") ?: 1
    }

    override fun initView(rootView: View?) {
        adapter = if (type == 1) MineGiftDetailReceviceAdapter() else MineGiftDetailSendAdapter()
        val list = rootView!!.findViewById<RecyclerView>(R.id.rvGiftDetail)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads only while more pages exist, the list cannot scroll further down, and the
                // user is scrolling down.
                if (page > 0 && !recyclerView.canScrollVertically(1) && dy > 0) {
                    viewModel.getGiftDetail(type, page)
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getGiftDetail(type, page)
    }

    override fun observeLiveData() {
        viewModel.mineGiftDetailLiveData.observe(this, Observer {
            val records = it.data?.list ?: emptyList()
            // Page 1 replaces the rows; later pages are appended below them.
            if (page == 1) adapter.data.clear()
            adapter.data.addAll(records)
            adapter.notifyDataSetChanged()
            // npi is the next page number; a missing value gives 0, which stops paging. For
            // example, page 1 answering npi 2 makes the next scroll load page 2.
            page = it.data?.npi ?: 0
            view?.findViewById<View>(R.id.tvGiftDetailEmpty)?.visibility =
                if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.showToastLiveData.observe(this, Observer { ToastUtils.showToast(context, it) })
    }

    companion object {
        fun newInstance(type: Int): MineGiftDetialFragment {
            val fragment = MineGiftDetialFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
