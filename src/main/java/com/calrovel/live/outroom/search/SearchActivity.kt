package com.calrovel.live.outroom.search

import android.os.Bundle
import android.widget.TextView
import com.calrovel.live.R
import com.calrovel.live.utils.SearchUtils
import com.galmeto.base.SimpleBaseActivity

/**
 * 搜索: for now the browse history, the anchors (ids) whose rooms were last opened, most recent
 * first.
 */
class SearchActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_search

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "搜索"
        val browse = SearchUtils.getBrowse(this)
        findViewById<TextView>(R.id.tvBrowse).text =
            if (browse.isEmpty()) "暂无浏览记录" else browse.joinToString("\n")
    }
}
