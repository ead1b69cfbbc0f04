/*
 * A bottom sheet where the user picks one of eight mic buttons (index 0 to 7) and one of four
 * durations (60 to 240 seconds). Tapping confirm passes both values to a registered listener. Each
 * choice is kept twice: in the views' isSelected flags and in the pos and time fields. Every click
 * clears its whole group before marking one option. The duration panel and the button row swap
 * visibility. registerLister has to run before confirm is tapped, because mLister is lateinit.
 */
package com.quararen.living.dialog

import android.view.View

import com.hapi.vmannotation.VmType
import com.hapi.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.RoomVm
import kotlinx.android.synthetic.main.room_dialog_count_time.*

class RoomCountTimeDialog : BaseBottomDialog() {

    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var roomVm: RoomVm
    // Zero-based index of the chosen mic button; the default 0 matches btnMic1, which initViewData
    // preselects.
    var pos = 0
    // Chosen duration in seconds; the default 60 matches the preselected tv1Min.
    var time = 60
    lateinit var mLister: OnUserCountDownTimeLister

    override fun getViewLayoutId(): Int = R.layout.room_dialog_count_time

    override fun initViewData() {
        // These preselections match the defaults of pos and time, so confirming without any tap
        // sends (0, 60).
        btnMic1.isSelected = true
        tv1Min.isSelected = true
        btnMic1.setOnClickListener {
            // Clearing all eight first keeps exactly one mic selected; tapping btnMic3 after
            // btnMic1 leaves only btnMic3 selected and pos at 2.
            deselectMics()
            btnMic1.isSelected = true
            pos = 0
        }
        btnMic2.setOnClickListener {
            deselectMics()
            btnMic2.isSelected = true
            pos = 1
        }
        btnMic3.setOnClickListener {
            deselectMics()
            btnMic3.isSelected = true
            pos = 2
        }

        btnMic4.setOnClickListener {
            deselectMics()
            btnMic4.isSelected = true
            pos = 3
        }
        btnMic5.setOnClickListener {
            deselectMics()
            btnMic5.isSelected = true
            pos = 4
        }
        btnMic6.setOnClickListener {
            deselectMics()
            btnMic6.isSelected = true
            pos = 5
        }
        btnMic7.setOnClickListener {
            deselectMics()
            btnMic7.isSelected = true
            pos = 6
        }
        btnMic8.setOnClickListener {
            deselectMics()
            btnMic8.isSelected = true
            pos = 7
        }

        // tvGoTime opens the duration panel in place of the button row; tvCancel only swaps them
        // back and leaves time unchanged.
        tvGoTime.setOnClickListener {
            buttonLayout.visibility = View.GONE
            timeLayout.visibility = View.VISIBLE
        }

        tvCancel.setOnClickListener {
            buttonLayout.visibility = View.VISIBLE
            timeLayout.visibility = View.GONE
        }

        // Each option stores minutes times 60 and writes its label onto tvGoTime, so the button
        // row shows the current choice. Picking a duration does not close the panel.
        tv1Min.setOnClickListener {
            deselectTimes()
            tv1Min.isSelected = true
            time = 60
            tvGoTime.text = "1分钟"
        }
        tv2Min.setOnClickListener {
            deselectTimes()
            tv2Min.isSelected = true
            time = 120
            tvGoTime.text = "2分钟"
        }
        tv3Min.setOnClickListener {
            deselectTimes()
            tv3Min.isSelected = true
            time = 180
            tvGoTime.text = "3分钟"
        }
        tv4Min.setOnClickListener {
            deselectTimes()
            tv4Min.isSelected = true
            time = 240
            tvGoTime.text = "4分钟"
        }

        tvConfirm.setOnClickListener {
            // The sheet stays open after confirm. If registerLister was never called, reading the
            // lateinit mLister throws.
            mLister.onCountDownConfirmed(pos, time)
        }
    }

    private fun deselectMics() {
        btnMic1.isSelected = false
        btnMic2.isSelected = false
        btnMic3.isSelected = false
        btnMic4.isSelected = false
        btnMic5.isSelected = false
        btnMic6.isSelected = false
        btnMic7.isSelected = false
        btnMic8.isSelected = false
    }

    private fun deselectTimes() {
        tv1Min.isSelected = false
        tv2Min.isSelected = false
        tv3Min.isSelected = false
        tv4Min.isSelected = false
    }

    override fun observeLiveData() {

    }

    interface OnUserCountDownTimeLister {
        fun onCountDownConfirmed(pos: Int, time: Int)
    }

    // A later call replaces the earlier listener; only the last one receives confirm.
    fun registerLister(onUserCountDownTimeLister: OnUserCountDownTimeLister) {
        this.mLister = onUserCountDownTimeLister
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
