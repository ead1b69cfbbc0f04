/*
 * Shows the user's system messages as a paged list with pull-to-refresh and load-more.
 * initViewData sets up the recycler and the LoadHelper and asks the view model for page 1. Each
 * page comes back through systemMsgLiveData, which observeLiveData watches. pageIndex is the state
 * these methods share: onRefresh resets it to 1, onLoadMore raises it, and the observer reads it
 * when data arrives to choose between replacing and appending the list. The lifecycle overrides
 * place NBS instrumentation calls around each super call.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.vmannotation.vm
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.BaseToolbarActivity
import com.quararen.base.been.MessageBean
import com.quararen.base.utils.LoadHelper
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.activity_system_msg.*

/**
 * Describe:系统消息
 */
@Route(path = "/c2cmsg/system")
@NBSInstrumented
class SystemMessageActivity : BaseToolbarActivity(),XRecyclerView.LoadingListener {
    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null
    // Declared lateinit, so it must be assigned before initViewData runs, because loadMessages
    // reads it there.
    @vm
    lateinit var c2cMsgVm: C2CMsgVm
    private lateinit var loadHelper: LoadHelper
    // 1-based page number, read by the observer at delivery time rather than at request time.
    private var pageIndex = 1
    override fun getLayoutId(): Int {
        return  R.layout.activity_system_msg
    }

    override fun initViewData() {
         super.initViewData()
        mTitleTextView.text = title
        // Load-more starts enabled, and the observer may later switch it off after a short page.
        smartRecycler.setLoadingMoreEnabled(true)
        smartRecycler.setPullRefreshEnabled(true)
        smartRecycler.setLoadingListener(this)
        smartRecycler.layoutManager = LinearLayoutManager(this)
        smartRecycler.adapter = adapter

        loadHelper = LoadHelper()
        loadHelper.attach(smartRecycler)

        // Only sends the request; the list is filled when systemMsgLiveData delivers.
        loadMessages(pageIndex)
    }

    override fun observeLiveData() {
        c2cMsgVm.systemMsgLiveData.observe(this, object : Observer<ArrayList<MessageBean.ListBean>> {
            override fun onChanged(it: ArrayList<MessageBean.ListBean>) {
                // The empty view appears only when the first page is empty; an empty later page
                // leaves the rows already shown.
                if (pageIndex == 1 && it.isEmpty()) {
                    //加载空view
                    loadHelper.showEmpty(
                        R.drawable.empty_img_message,"暂无系统消息~"
                    )
                } else {
                    loadHelper.setStatus(0)
                }

                // Page 1 replaces the adapter data and ends the refresh spinner; any other page
                // appends and ends the load-more footer.
                if (pageIndex == 1) {
                    adapter.setNewData(it)
                    smartRecycler?.refreshComplete()
                } else {
                    adapter.addData(it)
                    smartRecycler?.loadMoreComplete()
                }

                // With fewer than 8 rows, for example 5, load-more is turned off and stays off
                // until onRefresh turns it back on.
                if (it.size < 8){
                    smartRecycler.setLoadingMoreEnabled(false)
                }

            }
        })
    }
    //加载更多
    override fun onLoadMore() {
        // Incremented before the request, so when the result arrives pageIndex is above 1 and the
        // rows are appended.
        pageIndex++
        loadMessages(pageIndex)
    }
    //刷新
    override fun onRefresh() {
        pageIndex = 1
        // Turned back on because an earlier short page may have disabled load-more.
        smartRecycler.setLoadingMoreEnabled(true)
        loadMessages(pageIndex)
    }

    private fun loadMessages(page: Int) {
        c2cMsgVm!!.loadSystemMsg(page)
    }

    // Created on first access, which is the adapter assignment in initViewData.
    private val adapter by lazy {
        MessageAdapter().apply {
            //如果是系统消息需要设置 忽略或
            this.type = 2
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the whole creation falls
        // inside the traced span.
        NBSTraceEngine.startTracing(SystemMessageActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SystemMessageActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SystemMessageActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SystemMessageActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SystemMessageActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SystemMessageActivity::class.java.name)
        super.onStop()
    }
}
