/*
 * Shows a paged list of official messages: system messages when the type is 1 and announcements
 * for any other type. newInstance stores the type in the arguments, and initData reads it back and
 * resets the page to 1. initView picks the item layout and title for that type and creates
 * mAdapter, so it must run before any data arrives. setViewData requests the current page, and the
 * same request is made again on pull-to-refresh. The observer appends each result, scrolls to the
 * bottom after the first page, and advances mPage.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mier.common.util.URLImageParser
import com.quararen.base.utils.HHtml
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MessageViewModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList

/**
 * 官方消息。系统消息、公告
 */
class OfficeMessageFragment : com.galmeto.base.BaseFragment<MessageViewModel>() {

    companion object {
        fun newInstance(type: Int): OfficeMessageFragment {
            val args = Bundle();
            // The key "fragmentType" must match the one read in initData.
            args.putInt("fragmentType", type);
            val fragment = OfficeMessageFragment();
            fragment.arguments = args;
            return fragment;
        }
    }

    private lateinit var mAdapter: OfficeMessageAdapter
    var mType: Int = 0
    var mPage: Int = 1;

    override fun initData(argments: Bundle?) {
        // The !! throws when the fragment was created without arguments, so it has to be built
        // through newInstance.
        mType = argments!!.getInt("fragmentType")
        mPage = 1
    }

    /**
     * 滚动至底部
     */
    private fun moveToBottom() {
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        //滚动至底部
        recyclerView.smoothScrollToPosition(Math.max(0, mAdapter.itemCount - 1))
    }

    override fun initView(rootView: View?) {

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = linearLayoutManager
        // The same mType is passed to the adapter, so its convert uses the branch that matches the
        // chosen layout.
        if (mType == 1) {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_system_message_item)
        } else {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_announcement_message_item)
        }
        val recyclerViewAdapter: RecyclerView =
            requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerViewAdapter.adapter = mAdapter

        // This finishes the whole host activity, not only the fragment.
        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            if (activity != null) {
                activity?.finish()
            }
        }
        if (mType == 1) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = "系统消息"
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).text = "活动公告"
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.common_refresh_recyclerview
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnRefreshListener(OnRefreshListener {
                viewModel.sysPageInfo(mType,mPage)
            })
        viewModel.sysPageInfo(mType, mPage);
    }

    override fun observeLiveData() {
        viewModel.getOfficeMsgListLiveData().observe(this, Observer {
            // Results are appended, never replaced. For example, the first response adds its
            // items, scrolls to the bottom and sets mPage to 2. A refresh then requests page 2 and
            // adds those items after the existing ones.
            mAdapter.addData(it.data)
            if (mPage == 1) {
                moveToBottom()
            }
            // mPage advances on every response, including one with no items, and then the refresh
            // indicator is stopped.
            mPage++
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
        })
    }

    /**
     * 系统消息/活动公告 Adapter
     */
    class OfficeMessageAdapter(var mType: Int, layoutID: Int) :
        BaseQuickAdapter<OfficeMsgListModel, BaseViewHolder>(layoutID, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: OfficeMsgListModel) {
            // Type 1 sets the title and content as plain text. Otherwise the content is parsed as
            // HTML.
            if (mType == 1) {
                //系统消息
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_system_img_n)
                helper.setText(R.id.message_item_time, item.time)
                helper.setText(R.id.tvContent, item.contents)
                helper.setText(R.id.tvTittle, item.title)
            } else {
                //活动公告
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_announcement_img_n)
                helper.setText(R.id.message_item_time, item.time)


                val tvContent = helper.getView<TextView>(R.id.tvContent)
                // Each image source in the HTML is turned into a drawable by URLImageParser, bound
                // to tvContent and given a size argument of 200 dp converted to pixels. No tag
                // handler is passed.
                tvContent.text = HHtml.fromHtml(item.contents, Html.ImageGetter { source ->
                    URLImageParser(
                        helper.getView(R.id.tvContent),
                        mContext,
                        DensityUtil.dp2px(200f)
                    )
                        .getDrawable(source)
                }, null)

                helper.setText(R.id.tvTittle, item.title)

            }
        }

    }

}
