/*
 * Loads the heart PK rank for the current room and lists it as text rows. With no room session
 * nothing is requested. Otherwise a coroutine tied to the dialog's lifecycle calls pkRank and
 * unwraps it with data(), which throws on a code other than 200, then rebuilds the container. Rows
 * keep the order the server sends.
 */
package com.quararen.living.pk

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.ext.createService
import com.quararen.living.R
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The heart PK rank: the seated users by their charm, highest first. */
class HeartPkRankDialog : BaseBottomDialog() {

    override fun getViewLayoutId(): Int = R.layout.living_dialog_pk_rank

    override fun initViewData() {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        lifecycleScope.launch {
            try {
                val rank = createService(VoiceMoreReposity::class.java).service.pkRank(roomId).data()
                val container = requireView().findViewById<LinearLayout>(R.id.pk_rank_container)
                // Cleared first so that running initViewData again replaces the rows instead of
                // appending to them.
                container.removeAllViews()
                rank.forEachIndexed { i, user ->
                    val row = LayoutInflater.from(requireContext()).inflate(R.layout.living_item_text_row, container, false) as TextView
                    // The rank is 1-based: the first user in the answer shows as 1.
                    row.text = getString(R.string.voice_more_rank_row, i + 1, user.nickname, user.charm_level)
                    container.addView(row)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, when the dialog's lifecycle ends, is not shown as
                // an error toast.
                throw e
            } catch (e: Exception) {
                ToastUtil.showToast(requireContext(), e.message)
            }
        }
    }
}
