/*
 * Shows the user's current level and links to the level rules page. setViewData asks MineViewModel
 * for the user info, and the getUserInfo observer writes the level into the text view.
 */
package com.calrovel.live.outroom.level

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig

/**
 * 用户等级: the user's level from the profile, and the page of the level rules.
 */
class MineLevelFragment : BaseFragment<MineViewModel>() {

    override fun requestLayoutId(): Int = R.layout.fragment_mine_level

    override fun initView(rootView: View?) {
        rootView!!.findViewById<View>(R.id.ivLevelBack).setOnClickListener { activity?.finish() }
        // The rules open in WebActivity, which reads the url and title from a WebTransportModel
        // passed under the "msgBanner" key.
        rootView.findViewById<View>(R.id.tvLevelRules).setOnClickListener {
            val msgData = WebTransportModel()
            msgData.url = WebUrlConfig.vipLevel
            msgData.title = getString(R.string.level_rules)
            val bundle = Bundle()
            bundle.putSerializable("msgBanner", msgData)
            startActivity(Intent(activity, WebActivity::class.java).putExtras(bundle))
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getUserInfo()
    }

    override fun observeLiveData() {
        viewModel.getUserInfo.observe(this, Observer {
            // Skipped when the view is already gone, because view is then null.
            view?.findViewById<TextView>(R.id.tvLevel)?.text = getString(R.string.level_current, it.data.level)
        })
    }
}
