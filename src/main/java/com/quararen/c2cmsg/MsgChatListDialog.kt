/*
 * Bottom dialog holding a two-page ViewPager (a conversation list and a broadcast page) under a
 * MagicIndicator tab strip, plus an icon that toggles a saved mute flag. initViewData builds the
 * pager first, then the tabs, then binds the two with ViewPagerHelper, so swiping moves the
 * indicator and tapping a tab sets the pager's current item. The mute flag is kept in the SpUtil
 * store "MsgSwitch" under "MsgSwitchState". Every view is looked up through requireView(), so this
 * setup only works once the dialog's view exists.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quararen.base.BaseBottomDialog
import com.quararen.c2cmsg.chatroom.ChatListAdapter
import com.quararen.ut.SpUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class MsgChatListDialog : BaseBottomDialog() {

    lateinit var fragment : MsgChatListFragment

    private fun setupTitleTabs() {
        // Title order must match the page order in setupViewPager: index 0 is the conversation
        // list and index 1 is the broadcast page.
        val titles = arrayOf("用户消息","交友广播")
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the indicator at the fixed lineWidth of 8dp instead of
                // stretching it to the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setPadding(0, UIUtil.dip2px(context, 2.0), 0, 0)
                indicator.setColors(Color.parseColor("#FF333333"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val commonTitle =  ClipPagerTitleView(context)
                commonTitle.text = titles[index]
                // The clip color paints the selected part of the title; the text color is the same
                // base color with lower alpha and is used for unselected titles.
                commonTitle.clipColor = Color.parseColor("#FF333333")
                commonTitle.textColor = Color.parseColor("#B3333333")
                // Tapping a title jumps the pager to that index; ViewPagerHelper then moves the
                // indicator to match.
                commonTitle.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.mViewPage).currentItem = index
                }
                return commonTitle
            }

        })
        // Adjust mode spreads the two titles evenly across the strip instead of sizing them to
        // their text.
        commonNavigator.setAdjustMode(true)
        requireView().findViewById<MagicIndicator>(R.id.title_tab).navigator = commonNavigator
    }

    private fun setupViewPager(){
        val fragmentList = mutableListOf<Fragment>()
        // Pages are created once here and reused, so getItem below returns the same instances each
        // time it is asked.
        fragmentList.add(MsgChatListFragment.newInstance(ChatListAdapter.typeUser()))
        fragmentList.add(BroadcastFriendFragment.newInstance(1))

        // The child fragment manager keeps both pages nested inside this dialog's lifecycle.
        requireView().findViewById<ViewPager>(R.id.mViewPage).adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_msg_chatlist
    }

    override fun initViewData() {
        setupViewPager()
        setupTitleTabs()
        // Binding comes after both adapters are set, so that indicator and pager agree on the page
        // count.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.title_tab),requireView().findViewById<ViewPager>(R.id.mViewPage))

        //设置静音数据
        if (SpUtil.getInstance("MsgSwitch").getBoolean("MsgSwitchState", false)){
            // Initial icon: a stored true shows btn_tixing_off, and false or a missing key shows
            // btn_tixing_on.
            requireView().findViewById<ImageView>(R.id.iv_shake).setBackgroundResource(R.drawable.btn_tixing_off)
        }else{
            requireView().findViewById<ImageView>(R.id.iv_shake).setBackgroundResource(R.drawable.btn_tixing_on)
        }

        // Each tap reads the current flag, writes its opposite and swaps the drawable; for
        // example, a stored false becomes true and shows btn_tixing_off.
        requireView().findViewById<ImageView>(R.id.iv_shake).setOnClickListener {
            if (SpUtil.getInstance("MsgSwitch").getBoolean("MsgSwitchState", false)){
                SpUtil.getInstance("MsgSwitch").putBoolean("MsgSwitchState",false)
                requireView().findViewById<ImageView>(R.id.iv_shake).setBackgroundResource(R.drawable.btn_tixing_on)
            }else{
                SpUtil.getInstance("MsgSwitch").putBoolean("MsgSwitchState",true)
                requireView().findViewById<ImageView>(R.id.iv_shake).setBackgroundResource(R.drawable.btn_tixing_off)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
