/*
 * Shows three MineSeatFragment pages, built with arguments 0, 1 and 2, in a ViewPager driven by
 * three tab views, and closes on the back icon. A tab tap sets the pager's current item. The pager
 * then calls onPageSelected, which switches each tab between its text view and its image view.
 * After a selection, only the selected tab shows its image. The first two fragments' listeners
 * refresh both of those fragments through setData, while the third fragment refreshes only itself.
 * Lifecycle and key overrides wrap the superclass calls in NBS tracing calls.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_seat.*

/**
 * 我的座驾
 */
@NBSInstrumented
class MineSeatActivity : BaseActivity<MineViewModel>(), ViewPager.OnPageChangeListener {
    // @JvmField exposes this as a plain Java field, and nothing in this class reads or writes it.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    // The fragments are fields, built once with the activity, so the listeners below call setData
    // on the same instances the pager shows.
    private val vipMineSeatFragment: MineSeatFragment = MineSeatFragment.newInstance(0)
    private val activityMineSeatFragment: MineSeatFragment = MineSeatFragment.newInstance(1)
    private val effectMineSeatFragment: MineSeatFragment = MineSeatFragment.newInstance(2)
    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_seat
    }

    override fun observeLiveData() {
    }


    override fun setViewData(savedInstanceState: Bundle?){
        PubUtils.hideStatus(this)
        hideToolbar()

        // The order of insertion fixes the pager positions 0, 1 and 2, which the tab click
        // handlers and onPageSelected rely on.
        val fragments = ArrayList<Fragment>()
        fragments.add(vipMineSeatFragment)
        fragments.add(activityMineSeatFragment)
        fragments.add(effectMineSeatFragment)

        // There are only three pages, so a limit of 3 keeps every page retained whichever one is
        // current.
        galleryViewpager.offscreenPageLimit = 3
        galleryViewpager.adapter = MyFragmentPagerAdapter(supportFM, fragments)
        // The activity is registered as listener so the tab highlight follows both swipes and tab
        // taps.
        galleryViewpager.addOnPageChangeListener(this)

        // Setting currentItem to a different page makes ViewPager call onPageSelected, which
        // updates the tab visuals.
        flVip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                galleryViewpager.currentItem = 0
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        flActive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                galleryViewpager.currentItem = 1
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        flEffect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                galleryViewpager.currentItem = 2
                NBSActionInstrumentation.onClickEventExit()
            }
        })


        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                this@MineSeatActivity.finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // The first two fragments are kept in step: a notification from either one reloads both of
        // them.
        vipMineSeatFragment.setListener {
            vipMineSeatFragment.setData()
            activityMineSeatFragment.setData()
        }

        activityMineSeatFragment.setListener {
            vipMineSeatFragment.setData()
            activityMineSeatFragment.setData()
        }

        // The third fragment is independent, so only it reloads.
        effectMineSeatFragment.setListener {
            effectMineSeatFragment.setData()
        }

    }

    // This callback and onPageScrolled are empty and exist only to satisfy
    // ViewPager.OnPageChangeListener.
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Each branch shows the image for the selected tab and the text for the other two. For
    // example, position 1 hides tvActive and shows ivActive, while Vip and Effect show their text.
    // A position outside 0 to 2 changes nothing.
    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        when (position) {
            0 -> {
                tvVip.visibility = View.GONE
                ivVip.visibility = View.VISIBLE

                tvActive.visibility = View.VISIBLE
                ivActive.visibility = View.GONE

                tvEffect.visibility = View.VISIBLE
                ivEffect.visibility = View.GONE

            }
            1 -> {
                tvVip.visibility = View.VISIBLE
                ivVip.visibility = View.GONE

                tvActive.visibility = View.GONE
                ivActive.visibility = View.VISIBLE

                tvEffect.visibility = View.VISIBLE
                ivEffect.visibility = View.GONE

            }

            2 -> {
                tvVip.visibility = View.VISIBLE
                ivVip.visibility = View.GONE

                tvActive.visibility = View.VISIBLE
                ivActive.visibility = View.GONE

                tvEffect.visibility = View.GONE
                ivEffect.visibility = View.VISIBLE

            }
        }
        NBSActionInstrumentation.onPageSelectedExit()
    }

    // Tracing starts before super.onCreate so that the superclass's creation work falls inside the
    // trace. The end marker follows it.
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    // The key press is only recorded, and handling is still left to the superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    // The stop is reported to the state monitor before the superclass runs.
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()

    }


}
