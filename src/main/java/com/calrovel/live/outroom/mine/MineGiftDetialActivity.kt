/*
 * Screen with two tabs, received and sent gifts, each a MineGiftDetialFragment built with type 1
 * or 2. setViewData creates both fragments, shows the first and wires the tab views; each tab
 * click calls changeOtherTab with the chosen and the other fragment, then flips which tab view is
 * selected.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.BaseActivity

class MineGiftDetialActivity : BaseActivity<MineViewModel>() {


    private lateinit var fragment1: Fragment
    private lateinit var fragment2: Fragment

    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_gift_detial
    }

    /**
     * Does nothing if the chosen fragment is already added, so tapping the current tab is ignored.
     * Equal arguments mark the first display: the fragment is added and shown. Otherwise the last
     * one is hidden and the container's content is replaced, which removes it, so switching back
     * adds it again.
     */
    private fun changeOtherTab(choseFragment: Fragment, lastFragment: Fragment) {
        if (!choseFragment.isAdded) {
            if (lastFragment != choseFragment) {
                supportFM.beginTransaction().hide(lastFragment).replace(R.id.mFrameLayout, choseFragment).commitAllowingStateLoss()
            } else {
                supportFM.beginTransaction().add(R.id.mFrameLayout, choseFragment).show(choseFragment).commitAllowingStateLoss()
            }
        }
    }

    fun clickTab1() {

        changeOtherTab(fragment1, fragment2)
    }

    fun clickTab2() {

        changeOtherTab(fragment2, fragment1)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        fragment1 = MineGiftDetialFragment.newInstance(1)
        fragment2 = MineGiftDetialFragment.newInstance(2)
        // Passing the same fragment twice takes the add path for the initial display.
        changeOtherTab(fragment1, fragment1)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val received = findViewById<TextView>(R.id.tvTabReceived)
        val sent = findViewById<TextView>(R.id.tvTabSent)
        // Marks the received tab selected to match the first fragment shown above.
        received.isSelected = true
        received.setOnClickListener { clickTab1(); received.isSelected = true; sent.isSelected = false }
        sent.setOnClickListener { clickTab2(); sent.isSelected = true; received.isSelected = false }
    }

    override fun observeLiveData() {

    }


}
