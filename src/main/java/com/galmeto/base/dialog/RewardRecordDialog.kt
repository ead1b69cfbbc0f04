/*
 * Shows a paged list of reward records in a dialog anchored to the bottom of the screen. The view
 * model's award log LiveData feeds RewardRecordAdapter. The first page replaces the rows and later
 * pages are appended, and each response sets page to the next index to fetch. The load-more
 * listener either asks the view model for that page or, when page is -1, ends paging. viewModel
 * must be created in createViewModelAndObserveLiveData before init runs, because init uses it at
 * once.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.RewardRecordModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class RewardRecordDialog : BaseDialogFragment() {
    lateinit var viewModel : DialogViewModel
    /**
     * The next page to request. It starts at 1, is overwritten by each response's npi, and -1
     * means there are no more pages.
     */
    private var page = 1
    private val adapter by lazy {
        RewardRecordAdapter()
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context?.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)
        // The dialog itself is the lifecycle owner, so updates arrive only while it is started.
        viewModel.awardLogLiveData.observe(this, Observer<CommonParseModel<RewardRecordModel>> {
            // page still holds the index that was just requested, so 1 means a fresh first page.
            // For example, a reply to page 1 with npi 2 replaces the rows and sets page to 2, and
            // the reply to page 2 is then appended.
            if(page == 1){
                adapter.setNewData(it.data.list)
            }else{
                adapter.addData(it.data.list)
            }
            page = it.data.npi
        })
    }




    override fun getViewLayoutId(): Int {
        return R.layout.dialog_reward_record
    }

    override fun init() {
        // Requests the first page before the list is wired up; the reply arrives through the
        // observer registered earlier.
        viewModel.getAwardLog(page)

        val rvRv = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        rvRv.adapter = adapter
        rvRv.layoutManager = LinearLayoutManager(context);

        val srTabLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
        // Pull-to-refresh is off, so only load-more at the bottom drives paging.
        srTabLayout.setEnableRefresh(false)
        srTabLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            if(page == -1){
                // Resetting to 1 makes any later reply replace the rows instead of appending.
                // Load-more is then switched off and marked as having no more data.
                page = 1
                Toast.makeText(requireActivity(), "沒有更多了", Toast.LENGTH_SHORT).show()
                srTabLayout.setEnableLoadMore(false)
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            viewModel.getAwardLog(page)
            // Ends the loading indicator after a 2000 ms delay, not when the reply arrives.
            refreshLayout.finishLoadMore(2000)
        })
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }
    /**
     * Binds one record per row; the list starts empty and is filled by setNewData or addData from
     * the observer.
     */
    class RewardRecordAdapter : BaseQuickAdapter<RewardRecordModel.ListBean, BaseViewHolder>(R.layout.item_reward_record,arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: RewardRecordModel.ListBean?) {
            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_item_head), item?.avatar)
            helper?.setText(R.id.tv_name,item?.nickname)
            helper?.setText(R.id.tv_number,"${item?.award}钻石")
            helper?.setText(R.id.tv_time,"时间 ${item?.init_time}")
            // Type "1" shows icon type3 and "3" shows type1, so the order is reversed; any other
            // type clears the background.
            when(item?.type){
                "1"->{
                    helper?.setBackgroundRes(R.id.iv_type,R.drawable.fans_icon_type3)
                }
                "2"->{
                    helper?.setBackgroundRes(R.id.iv_type,R.drawable.fans_icon_type2)
                }
                "3"->{
                    helper?.setBackgroundRes(R.id.iv_type,R.drawable.fans_icon_type1)
                }
                else->{
                    helper?.setBackgroundRes(R.id.iv_type,0)
                }
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
