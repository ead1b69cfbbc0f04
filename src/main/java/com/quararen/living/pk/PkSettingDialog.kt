package com.quararen.living.pk

import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quararen.base.BaseBottomDialog
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.PkConfirmAction
import com.quararen.living.PkEndAction
import com.quararen.living.RoomActivity
import com.quararen.living.R

/** The room PK's settings: its length and punishment start a PK; the end button ends the one running (in the room, its initiator only). */
class PkSettingDialog : BaseBottomDialog() {

    private var pkViewModel: PkSettingVm? = null

    fun getPkViewModel(): PkSettingVm {
        if (pkViewModel == null) {
            pkViewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, arguments)).get(PkSettingVm::class.java)
        }
        return pkViewModel!!
    }

    override fun getViewLayoutId(): Int = R.layout.living_dialog_pk_setting

    override fun initViewData() {
        val root = requireView()
        val status = root.findViewById<TextView>(R.id.pk_status_tv)
        getPkViewModel().pkInfoLiveData.observe(this) {
            status.text = if (it.pk_status == 1) getString(R.string.voice_more_pk_running, it.pk_time_rest)
            else getString(R.string.voice_more_pk_none)
        }
        root.findViewById<TextView>(R.id.pk_start_btn).setOnClickListener {
            val time = if (root.findViewById<RadioGroup>(R.id.pk_time_group).checkedRadioButtonId == R.id.pk_time_10) "10" else "5"
            PkConfirmAction(this)(time, root.findViewById<EditText>(R.id.pk_punish_et).text.toString())
        }
        // In the room only the PK's initiator may end it (PkEndAction); elsewhere the server decides.
        root.findViewById<TextView>(R.id.pk_end_btn).setOnClickListener {
            val room = activity as? RoomActivity
            if (room != null) PkEndAction(this, room)() else getPkViewModel().endPk()
        }
    }
}
