/*
 * Broadcast screen made of a ViewPager of child fragments with a MagicIndicator title strip above
 * it. fragmentList and pagesTittle are parallel lists indexed by page, and at present each holds
 * one entry. initView sizes a spacer to the status bar height. setViewData gives the pager its
 * adapter, then builds the title strip and binds it to the pager.
 */
package com.calrovel.live.outroom.tab

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.quararen.ut.StatusBarUtil
import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.galmeto.base.SimpleBaseFragment

import com.scwang.smartrefresh.layout.util.DensityUtil

import kotlinx.android.synthetic.main.fragment_broadcast.*
import kotlinx.android.synthetic.main.fragment_broadcast.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 广播主界面
 */
class BroadcastFragment : SimpleBaseFragment() {
    /**
     * Must match pagesTittle in length and order, because the strip's count comes from the titles
     * and a tapped title's index selects the pager page.
     */
    private val fragmentList = arrayListOf<Fragment>(BroadcastGiftFragment())

    private val pagesTittle = arrayListOf("礼物广播")
    override fun requestLayoutId(): Int {
        return R.layout.fragment_broadcast
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator!!.isAdjustMode = true
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return pagesTittle.size
            }

            override fun getTitleView(
                context: Context, index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // The navigator asks only for indexes below getCount, so index always falls within
                // pagesTittle.
                simplePagerTitleView.text = pagesTittle!![index] as CharSequence?
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                simplePagerTitleView.setPadding(
                    DensityUtil.dp2px(34f),
                    0,
                    DensityUtil.dp2px(34f),
                    0
                )
                // #40FFFFFF is white at alpha 0x40 (64 of 255, about 25% opacity), so unselected
                // titles look dimmed next to the opaque white selected one.
                simplePagerTitleView.setNormalColor(Color.parseColor("#40FFFFFF"))
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                simplePagerTitleView.setOnClickListener { requireView().vpBroadcast.currentItem = index }
                return simplePagerTitleView
            }

            // With no indicator, no underline is drawn, and the selected title is marked only by
            // its colour.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

        })
        requireView().miBroadcast.navigator = commonNavigator
        // bind passes the pager's scroll and selection events to the strip, so the highlighted
        // title follows swipes as well as taps.
        ViewPagerHelper.bind(requireView().miBroadcast, requireView().vpBroadcast)
    }

    private fun initTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the spacer's parent to be a ConstraintLayout; the height then
            // equals the status bar height, which reserves that strip at the top.
            viewStatus!!.layoutParams = (viewStatus!!.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = StatusBarUtil.getStatusBarHeight(activity)
            }
        }
    }

    override fun initView(rootView: View?) {
        initTop()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // childFragmentManager is used because the pages are nested inside this fragment.
        requireView().vpBroadcast.adapter =
            MyFragmentPagerAdapter(
                childFragmentManager,
                fragmentList
            )
        requireView().vpBroadcast.currentItem = 0
        // Runs after the adapter is set, so the strip is bound to a pager that already has its
        // pages.
        initMagicIndicator()
        requireView().btnBack.setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
