/*
 * Shows the outcome of opening a red packet. With a result it shows the coin amount on the success
 * background; with null it hides the coin views and shows the failure text. The result is read
 * from the "data" argument when init builds the view.
 */
package com.galmeto.base.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.R
import com.galmeto.base.bean.OpenRedPackageModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class RedBagReceiveStateDialog : BaseDialogFragment{

    /** The result is kept in the arguments, so the dialog the system makes again still shows it. */
    val data get() = requireArguments().getSerializable("data") as OpenRedPackageModel?
    constructor():super()
    constructor(data: OpenRedPackageModel?):super(){
        arguments = Bundle().apply { putSerializable("data", data) }
    }

    /**
     * Hides both coin texts and shows only the failure text on the failure background.
     */
    private fun setReceiveFail(){
        requireView().findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.live_bj_lqcg_fail_n)
        requireView().findViewById<TextView>(R.id.tv_coin).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_coin_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_fail).visibility = View.VISIBLE
    }

    /**
     * Shows the coin texts, hides the failure text and writes the amount as given.
     */
    private fun setReceiveSuc(coins:String){
        requireView().findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.live_bj_lqcg_n)
        requireView().findViewById<TextView>(R.id.tv_coin).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_coin_text).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_fail).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_coin).text = coins
    }

    override fun getViewLayoutId(): Int  = R.layout.dialog_red_bag_receive_state

    override fun init() {
        // The custom font is loaded from assets each time init runs and applies only to the coin
        // amount.
        var typeFace = Typeface.createFromAsset(requireContext().assets,"DINCond-Bold.otf")
        requireView().findViewById<TextView>(R.id.tv_coin).typeface = typeFace
        requireView().findViewById<ImageView>(R.id.iv_know).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // data reads the arguments again on every access; a non-null model shows getCoin() as
        // text, e.g. 50 becomes "50".
        if(data !=null){
            setReceiveSuc(data!!.getCoin().toString())
        }else{
            setReceiveFail()
        }
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
