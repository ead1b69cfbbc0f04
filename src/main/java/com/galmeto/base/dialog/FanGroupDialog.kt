/*
 * Shows a bottom-anchored dialog with a fan group's summary, a paged member list and a reward
 * panel, with two tabs that switch between the list and the panel. A DialogViewModel built from
 * the fragment's arguments is the only data source. init() requests a page. The LiveData observer
 * fills the header views, then either replaces or appends the list, and stores the next page
 * number from the response. Load-more requests reuse that stored page until it becomes -1. init()
 * needs viewModel to be set by createViewModelAndObserveLiveData first, since the lateinit
 * property throws if read unset.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.MembersUserModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import com.galmeto.base.widget.RankLevelView
import com.galmeto.base.widget.RoundImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import java.util.ArrayList

class FanGroupDialog : BaseDialogFragment() {
    /**
     * Next page to request. It starts at 1 and is overwritten by the response's npi, where 1 means
     * the next result replaces the list and -1 means there are no more pages.
     */
    private var page=1
    lateinit var viewModel: DialogViewModel
    /**
     * Created once per fragment instance, so appended pages accumulate in the same adapter across
     * observer calls.
     */
    private val adapter: FanGroupAdapter by lazy { FanGroupAdapter() }
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory gets the application context and the fragment arguments. The cast needs the
        // fragment to be attached, because a null context fails the non-null cast.
        viewModel = ViewModelProviders.of(
                this, ViewModelFactory(context?.applicationContext as Application,
                arguments)
        ).get(DialogViewModel::class.java)
        viewModel.apply {
            membersUserLiveData.observe(this@FanGroupDialog, Observer {
                // Null emissions are skipped, leaving the header and list unchanged.
                it?.apply {
                    GlideHelper.loadImage(requireView().findViewById<RoundImageView>(R.id.iv_head), data.fans_avatar)
                    requireView().findViewById<TextView>(R.id.tv_name).text = data.fans_name
                    // Rendered as HTML so that only the member count shows in the red font colour.
                    requireView().findViewById<TextView>(R.id.tv_number).text = Html.fromHtml("粉丝团成员 <font color='#FF5A5A'>${data.fans_group} </font> 人")
                    requireView().findViewById<TextView>(R.id.tv_day_diamond).text = "${data.today_amount}钻石"
                    requireView().findViewById<TextView>(R.id.tv_all_diamond).text = "${data.award_amount}钻石"
                    requireView().findViewById<TextView>(R.id.tv_number_week).text = data.week_amount
                    requireView().findViewById<TextView>(R.id.tv_number_month).text = data.month_amount
                    requireView().findViewById<TextView>(R.id.tv_number_year).text = data.year_amount
                    // Example: on a fresh instance page is 1, so the first response replaces the
                    // list. If its npi is 2, page becomes 2 and the next load-more appends.
                    if(page==1){
                        adapter?.setNewData(data.list)
                    }else{
                        adapter?.addData(data.list)
                    }
                    // The server decides paging; a value of -1 here makes the load-more listener
                    // stop requesting.
                    page=data.npi
                }

            })
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_fan_group
    }

    override fun init() {
        // The result arrives asynchronously through the observer, so the adapter and layout
        // manager are attached before any data can be shown.
        viewModel.membersUser(page)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this.context)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        // Load-more uses the stored page. finishLoadMore(2000) closes the footer after a fixed
        // delay, whether or not the response has arrived yet.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(  OnLoadMoreListener { refreshLayout ->
            if(page==-1){
                Toast.makeText(requireActivity(), "沒有更多了", Toast.LENGTH_SHORT).show()
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setNoMoreData(true)
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                viewModel.membersUser(page)
                refreshLayout.finishLoadMore(2000)
            }
        })
        // The two tab handlers mirror each other: the clicked tab gets the gradient and dark text,
        // the other is dimmed, and only the clicked tab's content stays visible. A change to one
        // handler needs the matching change in the other.
        requireView().findViewById<TextView>(R.id.tv_name_list).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_name_list).setTextColor(Color.parseColor("#8D4900"))
            requireView().findViewById<TextView>(R.id.tv_name_list).setBackgroundResource(R.drawable.bg_fff769_ffbb69_360_178_gradient)
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).visibility= View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_reward).setTextColor(Color.parseColor("#FFB9B9"))
            requireView().findViewById<TextView>(R.id.tv_reward).setBackgroundResource(R.drawable.bg_be163a_178_solid)
            requireView().findViewById<NestedScrollView>(R.id.nv_parent).visibility= View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_reward).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_reward).setTextColor(Color.parseColor("#8D4900"))
            requireView().findViewById<TextView>(R.id.tv_reward).setBackgroundResource(R.drawable.bg_fff769_ffbb69_360_178_gradient)
            requireView().findViewById<NestedScrollView>(R.id.nv_parent).visibility= View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_name_list).setTextColor(Color.parseColor("#FFB9B9"))
            requireView().findViewById<TextView>(R.id.tv_name_list).setBackgroundResource(R.drawable.bg_be163a_178_solid)
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).visibility= View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_recod).setOnClickListener {
            // Shown with the child fragment manager, so it is tied to this dialog's lifecycle.
            RewardRecordDialog().show(childFragmentManager)
        }
    }

    override fun onStart() {
        super.onStart()
        // Gravity is applied in onStart, when the dialog window exists.
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one member row per item, starting from an empty list that the dialog's observer fills
     * or extends.
     */
    class FanGroupAdapter : BaseQuickAdapter<MembersUserModel.ListBean, BaseViewHolder>(R.layout.item_fans_group,ArrayList<MembersUserModel.ListBean>()){
        override fun convert(helper: BaseViewHolder?, item: MembersUserModel.ListBean?) {
            val typeface = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
            helper?.getView<TextView>(R.id.tv_fans_level)?.typeface = typeface
            GlideHelper.loadImage(helper?.getView<ImageView>(R.id.iv_item_head), item?.avatar)
            // Rank comes from list position plus one, so the order is exactly the order the server
            // returns across appended pages.
            helper?.setText(R.id.tv_rank,"${helper.adapterPosition + 1}")
            helper?.setText(R.id.tv_name,item?.nickname)
            helper?.setText(R.id.tv_fans_level,item?.fans_level)
            // The size is set on the level view before its level value.
            helper?.getView<RankLevelView>(R.id.tv_user_level)?.size=12
            helper?.getView<RankLevelView>(R.id.tv_user_level)?.level = item?.level
            helper?.setText(R.id.tv_time,"剩余陪伴时间 ${item?.remain_day} 天")
            // Types map to icons in reverse order. Any other or null type clears the icon, so a
            // recycled row does not keep the background it already had.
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
}
