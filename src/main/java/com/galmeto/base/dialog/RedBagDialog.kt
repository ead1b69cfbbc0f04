/*
 * Shows a centered dialog where the user sets a red packet's amount and count and picks a follow
 * or watch condition, then sends it through RedBagViewModel. createViewModelAndObserveLiveData
 * builds the view model and wires three observers. init then asks for the red-bag info. When the
 * info arrives, the inputs are filled and the follow condition is selected. Tapping send parses
 * both inputs and passes them, with auid and mState, to sendRedPackage. A send emission dismisses
 * the dialog, and toast emissions show messages.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.RedBagInfoModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.Utility
import com.galmeto.base.viewmodel.RedBagViewModel
import kotlinx.android.synthetic.main.dialog_red_bag.*

class RedBagDialog() :  BaseDialogFragment(),
    View.OnClickListener {

    /** The anchor is kept in the arguments, so the dialog the system makes again still sends to them. */
    constructor(auid: Int) : this() {
        arguments = Bundle().apply { putInt("auid", auid) }
    }

    // requireArguments throws if the no-arg constructor was used without arguments, and getInt
    // returns 0 when the key is absent.
    val auid get() = requireArguments().getInt("auid")

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    // Holds 1 for the follow condition and 2 for the watch condition. It starts at 1 to match the
    // default selection and is passed as the last argument of sendRedPackage.
    private var mState = 1

    // Assigned only when redBagInfoLiveData emits, so onClick checks isInitialized before using
    // it.
    lateinit var redBagInfoModel: RedBagInfoModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The view model is scoped to this fragment, and its factory receives the application and
        // this fragment's arguments.
        mViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(requireContext().applicationContext as Application, arguments)
        )
            .get(
                RedBagViewModel::class.java
            )

        mViewModel.redBagInfoLiveData.observe(
            this, Observer {
                // Every emission resets both inputs to their minimums and reselects follow, which
                // overwrites anything the user typed.
                redBagInfoModel = it.data
                isSelectFollow(true)
            }
        )
        mViewModel.sendRedPackageLiveData.observe(
            this, Observer {
                // Any value on this LiveData closes the dialog, whatever it contains.
                dismiss()
            }
        )
        mViewModel.showToastLiveData.observe(
            this, Observer {
                Toast.makeText(requireActivity(),it,Toast.LENGTH_SHORT).show()
            }
        )
    }


    lateinit var mViewModel: RedBagViewModel

    override fun getViewLayoutId() = R.layout.dialog_red_bag

    // Calls into mViewModel, so createViewModelAndObserveLiveData must already have assigned it.
    override fun init() {
        mViewModel.getRedBagInfo()
        iv_follow.setOnClickListener(this)
        tv_follow.setOnClickListener(this)
        iv_watch.setOnClickListener(this)
        tv_watch.setOnClickListener(this)
        iv_send_red.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        iv_amount.setOnClickListener(this)
        iv_number.setOnClickListener(this)

        val mDigitalTypeFace = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf");
        et_amount.typeface = mDigitalTypeFace
        //红包数量字体
        et_number.typeface = mDigitalTypeFace
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_follow,R.id.tv_follow -> {
               if (::redBagInfoModel.isInitialized) isSelectFollow(true)
            }
            R.id.iv_watch,R.id.tv_watch -> {
                if (::redBagInfoModel.isInitialized) isSelectFollow(false)
            }
            R.id.iv_send_red -> {
                // Empty or non-integer text such as "12.5" gives null, so the click returns
                // silently and nothing is sent.
                val redMoneyNum = et_amount.text.toString().toIntOrNull() ?: return
                val numberNum = et_number.text.toString().toIntOrNull() ?: return
                mViewModel.sendRedPackage(redMoneyNum,auid,numberNum,mState)
            }
            R.id.iv_close -> {
                dismiss()
            }
            R.id.iv_amount -> {
                // Moves the cursor to the end before focusing, so typing appends to the existing
                // value.
                et_amount.setSelection(et_amount.text.length)
                et_amount.requestFocus()
                Utility.openKeybord(et_amount,requireContext())
            }
            R.id.iv_number -> {
                et_number.setSelection(et_number.text.length)
                et_number.requestFocus()
                Utility.openKeybord(et_number,requireContext())
            }
        }
    }

    // Besides switching the condition, this also refills amount and count from the minimums. For
    // example, if the user types 50 and then taps watch, the amount goes back to min_money.
    private fun isSelectFollow(isFollow: Boolean) {
        et_amount.setText(redBagInfoModel.min_money)
        et_amount.setSelection(et_amount.text.length)
        tv_amount_tips.setText(redBagInfoModel.money_text)
        et_number.setText(redBagInfoModel.min_num)
        tv_number_tips.setText(redBagInfoModel.num_text)

        if (isFollow){
            iv_follow.setImageResource(R.drawable.live_btn_check_s)
            tv_follow.setTextColor(Color.parseColor("#ffffff"))
            iv_watch.setImageResource(R.drawable.live_btn_check_n)
            tv_watch.setTextColor(Color.parseColor("#B3ffffff"))
            tv_condition_tips.setText(redBagInfoModel.follow_text)
            mState = 1
        }else{
            iv_follow.setImageResource(R.drawable.live_btn_check_n)
            tv_follow.setTextColor(Color.parseColor("#B3ffffff"))
            iv_watch.setImageResource(R.drawable.live_btn_check_s)
            tv_watch.setTextColor(Color.parseColor("#ffffff"))
            tv_condition_tips.setText(redBagInfoModel.watch_text)
            mState = 2
        }
    }
}
