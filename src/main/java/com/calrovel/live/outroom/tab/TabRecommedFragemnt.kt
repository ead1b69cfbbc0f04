/*
 * Hosts five recommendation list tabs, each an image button paired with a child fragment shown in
 * the flContent container. setViewData builds the five fragments and opens the hot tab. Each tap
 * in onClick stores the tapped tab's fragment in choseFragment and calls changeOtherTab, which
 * resets all buttons and swaps the container content. lastFragment carries the fragment last
 * placed in the container from one call to the next. Button looks come either from skin images
 * loaded through ImgUtil or, without a skin, from each view's selected state.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.quararen.base.utils.ImgUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.galmeto.base.env.SkinConfig

class TabRecommedFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {

    private var homeTransaction: FragmentTransaction? = null
    /**
     * The tab fragments are lateinit and assigned only in setViewData, so that method must run
     * before onClick or changeOtherTab reads them, or the read throws.
     */
    private lateinit var hotListFragment: Fragment
    private lateinit var pkListFragment: Fragment
    private lateinit var showListFragment: Fragment
    private lateinit var starListFragment: Fragment
    private lateinit var chatListFragment: Fragment
    /**
     * lastFragment is the fragment last handed to the container; choseFragment is the one to show
     * next and must be set before changeOtherTab runs.
     */
    private lateinit var lastFragment: Fragment
    private lateinit var choseFragment: Fragment

    companion object {
        fun newInstance(): TabRecommedFragemnt {
            return TabRecommedFragemnt();
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_recommed_tab_list;
    }

    // Resets every tab button to its unselected look and switches the content to choseFragment
    private fun changeOtherTab() {
        // Either way every button ends up unselected, so callers apply the selected look only
        // after this method returns.
        if (SkinConfig.isSkin) {
            ImgUtil.loadImage(mContext, SkinConfig.getHotDefaultImg(), requireView().findViewById(R.id.btnHotList));
            ImgUtil.loadImage(mContext, SkinConfig.getPkDefaultImg(), requireView().findViewById(R.id.btnPKList));
            ImgUtil.loadImage(mContext, SkinConfig.getXxDefaultImg(), requireView().findViewById(R.id.btnStarList));
            ImgUtil.loadImage(mContext, SkinConfig.getCyDefaultImg(), requireView().findViewById(R.id.btnShowList));
            ImgUtil.loadImage(mContext, SkinConfig.getKlDefaultImg(), requireView().findViewById(R.id.btnChatList));
        } else {
            requireView().findViewById<ImageView>(R.id.btnChatList).isSelected = false;
            requireView().findViewById<ImageView>(R.id.btnHotList).isSelected = false;
            requireView().findViewById<ImageView>(R.id.btnPKList).isSelected = false;
            requireView().findViewById<ImageView>(R.id.btnShowList).isSelected = false;
            requireView().findViewById<ImageView>(R.id.btnStarList).isSelected = false;
        }
        // An already added choseFragment, as when tapping the open tab, skips the transaction
        // entirely.
        if (!choseFragment.isAdded) {
            if (lastFragment != choseFragment) {
                // replace removes whatever sits in flContent, so a tab left behind is no longer
                // added and comes through here again when picked later. Example: from hot, tapping
                // PK hides hot, puts PK in the container, and lastFragment becomes PK.
                childFragmentManager.beginTransaction().hide(lastFragment).replace(R.id.flContent, choseFragment)
                        .commit()
            } else {
                // Reached on the first call from setViewData, where both fields point to the hot
                // fragment; it is placed and shown.
                childFragmentManager.beginTransaction().replace(R.id.flContent, choseFragment).show(choseFragment)
                        .commit()
            }
        }
        // Updated even when no transaction ran, so the next call compares against the current
        // choice.
        lastFragment = choseFragment
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<ImageView>(R.id.btnChatList).setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.btnHotList).setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.btnPKList).setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.btnShowList).setOnClickListener(this);
        requireView().findViewById<ImageView>(R.id.btnStarList).setOnClickListener(this);
    }

    override fun initData(argments: Bundle?) {
    }

    override fun onClick(view: View) {
        // Ids other than the five buttons change nothing.
        when (view.id) {
            R.id.btnChatList -> {
                choseFragment = chatListFragment
                // The reset must precede the selected look set below, or it would clear the new
                // selection.
                changeOtherTab()
                if (SkinConfig.isSkin) {
                    ImgUtil.loadImage(mContext, SkinConfig.getKlSelectedImg(), requireView().findViewById(R.id.btnChatList));
                } else {
                    requireView().findViewById<ImageView>(R.id.btnChatList).isSelected = true
                }
            }
            R.id.btnHotList -> {
                choseFragment = hotListFragment
                changeOtherTab()
                if (SkinConfig.isSkin) {
                    ImgUtil.loadImage(mContext, SkinConfig.getHotSelectedImg(), requireView().findViewById(R.id.btnHotList));
                } else {
                    requireView().findViewById<ImageView>(R.id.btnHotList).isSelected = true
                }
            }
            R.id.btnPKList -> {
                choseFragment = pkListFragment
                changeOtherTab()
                if (SkinConfig.isSkin) {
                    ImgUtil.loadImage(mContext, SkinConfig.getPkSelectedImg(), requireView().findViewById(R.id.btnPKList));
                } else {
                    requireView().findViewById<ImageView>(R.id.btnPKList).isSelected = true
                }
            }
            R.id.btnShowList -> {
                choseFragment = showListFragment
                changeOtherTab()
                if (SkinConfig.isSkin) {
                    ImgUtil.loadImage(mContext, SkinConfig.getCySelectedImg(), requireView().findViewById(R.id.btnShowList));
                } else {
                    requireView().findViewById<ImageView>(R.id.btnShowList).isSelected = true
                }
            }
            R.id.btnStarList -> {
                choseFragment = starListFragment
                changeOtherTab()
                if (SkinConfig.isSkin) {
                    ImgUtil.loadImage(mContext, SkinConfig.getXxSelectedImg(), requireView().findViewById(R.id.btnStarList));
                } else {
                    requireView().findViewById<ImageView>(R.id.btnStarList).isSelected = true
                }
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        hotListFragment = TabHotFragemnt.newInstance();
        pkListFragment = TabPKFragemnt.newInstance();
        chatListFragment = TabChatFragemnt.newInstance();
        starListFragment = TabNewStartFragemnt.newInstance();
        showListFragment = TabTalentFragemnt.newInstance();
        // Both fields start at the hot fragment so changeOtherTab opens the hot tab first.
        choseFragment = hotListFragment
        lastFragment = choseFragment
        changeOtherTab()
        // Marks the hot button selected after the reset, as a tap on it would.
        if (SkinConfig.isSkin) {
            ImgUtil.loadImage(mContext, SkinConfig.getHotSelectedImg(), requireView().findViewById(R.id.btnHotList));
        } else {
            requireView().findViewById<ImageView>(R.id.btnHotList).isSelected = true
        }
    }

    override fun observeLiveData() {

    }
}
