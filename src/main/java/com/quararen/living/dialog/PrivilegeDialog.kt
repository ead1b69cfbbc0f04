/*
 * Bottom dialog with two tabbed pages built from PrivilegeFragment indices 0 and 1 and titled from
 * titles. initViewData first gives the ViewPager its adapter and the MagicIndicator its navigator,
 * then binds the two so scrolling moves the tab indicator, and finally opens on the page stored in
 * the arguments. Tapping a title switches the ViewPager to that page.
 */
package com.quararen.living.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.fragment.PrivilegeFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 描述：贵族与守护团特权列表
 */
class PrivilegeDialog() : BaseBottomDialog() {

    /** The first page's type is kept in the arguments, so the dialog the system makes again still opens on it. */
    constructor(type:Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Read from the arguments on each access; requireArguments throws when none were set, so the
     * dialog must be created through the Int constructor for initViewData to work.
     */
    private val type get() = requireArguments().getInt("type")

    /**
     * Its size drives the tab count, and its order must match the fragment order in
     * setupViewPager.
     */
    private val titles = arrayOf("贵族","守护团")
    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_privilege

    override fun initViewData() {
        setupViewPager()
        setupNavigator()
        ViewPagerHelper.bind(requireView().findViewById(R.id.title_tab), requireView().findViewById<ViewPager>(R.id.content_vp))
        // Needs the adapter already set; a type of 0 opens the first page and 1 the second.
        requireView().findViewById<ViewPager>(R.id.content_vp).setCurrentItem(type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViewPager(){
        // Pages live in childFragmentManager, so they belong to this dialog rather than to the
        // host.
        val fragmentList = arrayListOf(PrivilegeFragment.newInstance(0), PrivilegeFragment.newInstance(1))
        requireView().findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = fragmentList.size
            override fun getItem(position: Int) = fragmentList[position]
            override fun getPageTitle (position: Int): CharSequence{
                return titles[position]
            }
        }
    }

    private fun setupNavigator(){
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 30dp lineWidth rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#5AE3F4"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#A2A2A2"))
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"))
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 17f
                // A tap on a title switches the ViewPager, and the bind call then carries the
                // change to the indicator.
                colorTransitionPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.content_vp).setCurrentItem(index)
                }
                return colorTransitionPagerTitleView
            }
        }
        // Adjust mode spreads the two titles across the tab bar's width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        requireView().findViewById<MagicIndicator>(R.id.title_tab).navigator = navigator
    }
}
