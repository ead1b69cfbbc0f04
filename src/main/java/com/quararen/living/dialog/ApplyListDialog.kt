/*
 * Loads the applicants when the sheet's view data is set up and builds the rows by hand inside a
 * LinearLayout. Each row's agree button calls the server with the room id taken at load time. Once
 * the server returns the seat, it toasts the seat type and reloads the whole list, so an agreed
 * user leaves the list only when the server stops returning them. Errors show the exception
 * message; coroutine cancellation is silent.
 */
package com.quararen.living.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.createService
import com.quararen.living.R
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The host's list of users applying for a seat; agreeing seats the applicant on a free seat. */
class ApplyListDialog : BaseBottomDialog() {

    /**
     * A getter, so createService is called again on every access.
     */
    private val service get() = createService(VoiceMoreReposity::class.java).service

    override fun getViewLayoutId(): Int = R.layout.living_dialog_apply_list

    override fun initViewData() {
        load()
    }

    private fun load() {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        lifecycleScope.launch {
            try {
                showApplicants(roomId, service.applyList(roomId).data())
            } catch (e: Exception) {
                if (e !is CancellationException) ToastUtil.showToast(requireContext(), e.message)
            }
        }
    }

    private fun showApplicants(roomId: String, list: List<UserInfo>) {
        // The answer can arrive after the view is gone; then no rows are built.
        val root = view ?: return
        val container = root.findViewById<LinearLayout>(R.id.apply_list_container)
        // Cleared first so that a reload after agreeing replaces the rows instead of adding to
        // them.
        container.removeAllViews()
        // The empty label and the rows are shown one at a time, depending on whether the list has
        // entries.
        root.findViewById<TextView>(R.id.apply_list_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        for (user in list) {
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.living_item_apply, container, false)
            row.findViewById<TextView>(R.id.apply_name_tv).text = user.nickname
            row.findViewById<TextView>(R.id.apply_agree_btn).setOnClickListener {
                lifecycleScope.launch {
                    try {
                        val seat = service.agreeMic(roomId, user.uid).data()
                        ToastUtil.showToast(requireContext(), getString(R.string.voice_more_agreed, seat.type))
                        load()
                    } catch (e: Exception) {
                        if (e !is CancellationException) ToastUtil.showToast(requireContext(), e.message)
                    }
                }
            }
            container.addView(row)
        }
    }
}
