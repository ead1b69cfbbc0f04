/*
 * Shows a centered, non-cancelable voice invite built from constructor values, displaying age,
 * demand and relationship. Pressing go-chat calls the callback set through setGoChat, reports the
 * pair to the view model and closes the dialog.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.quararen.base.BaseDialogFragment
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.viewmodel.DialogViewModel

class VoiceInviteDialog(
    val uid: String = "",
    val nickname: String = "",
    val age: Int = 0,
    val demand: String = "",
    val auid: String = "",
    val relationship: String = ""
) :
    BaseDialogFragment() {
    lateinit var listener: (String, String) -> Unit
    lateinit var diversionListener: (num:Int, index:Int) -> Unit
    lateinit var viewModel: DialogViewModel

    init {
        applyGravityStyle(Gravity.CENTER)
    }

    /** Made again by the system (its invite and listener are gone), it closes itself. */
    override val closesWhenRestored = true

    override fun observeLiveData() {
        super.observeLiveData()
        // Needs an attached context; context!! throws if the dialog is not yet attached.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context!!.applicationContext as Application, arguments)
        ).get(DialogViewModel::class.java)

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_voice_invite
    }

    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.tvAge).text = age.toString()
        requireView().findViewById<TextView>(R.id.tvContent).text = demand
        requireView().findViewById<TextView>(R.id.tvRelationship).text = relationship
        // listener must be set with setGoChat before a click, or the lateinit access throws. uid
        // and auid must also parse as integers for toInt to succeed.
        requireView().findViewById<Button>(R.id.btnGoChat).setOnClickListener {
            listener(uid,nickname)
            viewModel.receiveUser(uid.toInt(),auid.toInt(),2)
            dismiss()
        }
    }

    fun setGoChat(aa: (uid: String, nickname: String) -> Unit) {
        listener = aa
    }
    fun setDiversionNum (aa: (num:Int, index:Int) -> Unit) {
        diversionListener = aa
    }

    override fun onStart() {
        super.onStart()
        applyCancelable(false)
        // Applied again on each start, so back presses and outside taps never dismiss the dialog.
        isCancelable = false
    }
}
