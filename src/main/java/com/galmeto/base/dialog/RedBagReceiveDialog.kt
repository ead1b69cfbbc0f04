/*
 * Shows a red-packet prompt in one of two looks, chosen by type, and passes button taps to the
 * follow listener. getReceiveInfo asks RedBagViewModel to open the packet. The result comes back
 * through openRedPackageLiveData, which replaces this dialog with a RedBagReceiveStateDialog and
 * reports success or failure to the listener. setFollowListener must be called before any tap or
 * result arrives, because mListener is lateinit. The countdown timer used by watch packets is
 * cancelled when the dialog is dismissed.
 */
package com.galmeto.base.dialog

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImManager
import com.galmeto.base.R
import com.galmeto.base.bean.OpenRedPackageModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.viewmodel.RedBagViewModel

class RedBagReceiveDialog : BaseDialogFragment, View.OnClickListener {

    /**
     * Set only through setFollowListener; a click or result that arrives before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener:OnFollowListener
    private var redBagReceiveStateDialog:RedBagReceiveStateDialog?=null
    /**
     * Assigned only by setWatch when count is non-zero, so code that touches it must check isInit
     * first.
     */
    private lateinit var time : CountDownTimer

    // the countdown timer only exists for watch packets with remaining time
    private val isInit:Boolean
        get() = this::time.isInitialized

    val type : Int
    val count :Long
    val isFollow :Boolean

    /**
     * count is the countdown length in milliseconds and goes straight into CountDownTimer.
     */
    constructor(type:Int, count:Long, isFollow :Boolean) : super() {
        this.type = type
        this.count = count
        this.isFollow = isFollow
    }
    constructor() : this(0, 0L, false)

    /** Made again by the system (its follow listener is gone), it closes itself. */
    override val closesWhenRestored = true

    /**
     * isFollow picks which of two button images is shown; the background is the same in both
     * cases.
     */
    private fun setFollow(){
        if(isFollow){
            requireView().findViewById<ImageView>(R.id.iv_send_red).setBackgroundResource(R.drawable.live_btn_ljlq_n)
        }else{
            requireView().findViewById<ImageView>(R.id.iv_send_red).setBackgroundResource(R.drawable.live_btn_gzlq_n)
        }
        requireView().findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.live_bj_lhb_n)
    }

    private fun setWatch(count:Long){
        requireView().findViewById<ImageView>(R.id.iv_send_red).setBackgroundResource(R.drawable.live_btn_ljlq_n)
        requireView().findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.live_bj_lhb_watch_n)

        // A zero count hides the time label and creates no timer, so time stays uninitialized.
        if(count == 0L){
            requireView().findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            // Ticks once a second, and the label shows whole seconds left because the division
            // truncates, e.g. 3500 ms left shows "3s".
            time = object : CountDownTimer(count,1000){
                override fun onTick(millisUntilFinished: Long) {
                    requireView().findViewById<TextView>(R.id.tv_time).text = (millisUntilFinished/1000).toString() + "s"
                }

                override fun onFinish() {
                    requireView().findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                }

            }.start()

        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory receives this dialog's arguments along with the application.
        viewModel = ViewModelProviders.of(this,ViewModelFactory(ImManager.instance().application,arguments)).get(RedBagViewModel::class.java)
        viewModel.openRedPackageLiveData.observe(this, Observer {
            // A null result means opening failed: the failure state is shown and receive(false) is
            // reported.
            if(it == null){
                showReceiveDialog(null)
                mListener.receive(false)
            }else{
                showReceiveDialog(it.data)
                mListener.receive(true)
            }
        })
        viewModel.showToastLiveData.observe(this, Observer {
            Toast.makeText(requireActivity(),it,Toast.LENGTH_SHORT).show()
        })
    }

    private fun showReceiveDialog(data:OpenRedPackageModel?){
        // A new state dialog is built on each call and shown on the parent fragment manager, so it
        // stays up after this dialog is dismissed below.
        redBagReceiveStateDialog = RedBagReceiveStateDialog(data)
        if(redBagReceiveStateDialog!!.isAdded){

        }else{
            redBagReceiveStateDialog!!.show(parentFragmentManager,"redBagDiaglog")
        }
        // Throws if the fragment has no dialog at this point.
        dialog!!.dismiss()

    }

    /**
     * Sends the current user id with the flag; the answer arrives through the
     * openRedPackageLiveData observer.
     */
    fun getReceiveInfo(flag:String){
        viewModel.openRedPackage(UserInfoManager.getUserId(),flag)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_red_bag_receive

    override fun init() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_send_red).setOnClickListener(this)
        // Without the isInit check, reading the lateinit timer in a watch packet with zero count
        // would throw.
        setDefaultListener(object :BaseDialogFragment.BaseDialogListener{
            override fun onDismiss(dialog: DialogFragment, any: Any) {
                if(isInit){
                    time?.cancel()
                }
            }
        })
        // type 1 is a follow-to-receive packet, anything else a watch packet
        if(type == 1){
            setFollow()
        }else{
            setWatch(count)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_send_red->{
                // Only notifies the listener; opening happens when getReceiveInfo is called.
                mListener.follow()
            }
            R.id.iv_close->{
                dismiss()
            }
        }
    }
    /**
     * Gravity is applied here, once the dialog window exists.
     */
    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    interface OnFollowListener{
        fun follow()
        fun receive(isSend:Boolean)
    }

    fun setFollowListener(listener: OnFollowListener){
        this.mListener = listener
    }

    lateinit var viewModel: RedBagViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
