package com.quararen.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A paged list: pull to refresh asks the fetcher for page 0, loading more for the next page; the
 * page's data comes back through onFetchDataFinish, or onFetchLastDataFinish for the last page, and
 * is added to the list while loading more, else it replaces the list (a refresh, or a reload the
 * screen started itself). The empty view shows when the list is empty.
 */
class SmartRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val refreshLayout = SmartRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private var adapter: BaseQuickAdapter<Any, *>? = null
    private var emptyView: View? = null
    private var fetcher: ((Int) -> Unit)? = null
    private var page = 0

    init {
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { fetcher?.invoke(++page) }
    }

    @Suppress("UNCHECKED_CAST")
    fun setup(adapter: BaseQuickAdapter<*, *>, layoutManager: RecyclerView.LayoutManager, empty: IEmptyView?,
              refreshEnable: Boolean, fetcher: (Int) -> Unit) {
        this.adapter = adapter as BaseQuickAdapter<Any, *>
        this.fetcher = fetcher
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        refreshLayout.setEnableRefresh(refreshEnable)
        emptyView?.let { removeView(it) }
        emptyView = empty?.emptyView?.also {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** Loads page 0 again. */
    fun refresh() {
        page = 0
        refreshLayout.setNoMoreData(false)
        fetcher?.invoke(0)
    }

    /** A page that others may follow; showEmpty: show the empty view if the list is then empty. */
    fun onFetchDataFinish(data: List<*>, showEmpty: Boolean) {
        show(data, showEmpty)
        refreshLayout.setNoMoreData(false)
    }

    /** The last page: loading more stops when noMore. */
    fun onFetchLastDataFinish(data: List<*>, showEmpty: Boolean, noMore: Boolean) {
        show(data, showEmpty)
        refreshLayout.setNoMoreData(noMore)
    }

    private fun show(data: List<*>, showEmpty: Boolean) {
        val adapter = adapter ?: return
        if (refreshLayout.isLoading) {
            adapter.addData(data.filterNotNull())
        } else {
            page = 0
            adapter.setNewData(ArrayList<Any>(data.filterNotNull()))
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        emptyView?.visibility = if (showEmpty && adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
