/*
 * A bottom sheet that hosts the rank control fragment in its child container. It closes itself
 * when LiveRoomListenerManager delivers a user-card request. It registers as a card listener in
 * initViewData and unregisters in both dismiss and onDestroyView, so the listener is dropped on
 * either path. newInstance packs type and rankType into the arguments, and this class does not
 * read them itself.
 */
package com.quararen.living.dialog

import android.os.Bundle

import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.fragment.AudioRoomRankControlFragment

class RoomRankDialog : BaseBottomDialog(), ShowUserCardListener {


    private lateinit var controlFragmentAudio: AudioRoomRankControlFragment

    companion object {
        /**
         * Whoever reads these arguments must use the same keys, "type" and "RANK_TYPE".
         */
        fun newInstance(type: Int, rankType: Int): RoomRankDialog {
            val contributionDialog = RoomRankDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("RANK_TYPE", rankType)
            contributionDialog.arguments = bundle
            return contributionDialog
        }
    }

    /**
     * Any user-card request closes this sheet; userInfo is not used here.
     */
    override fun showUserCard(userInfo: UserInfo) {
        this.dismiss()
    }

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_room_rank

    override fun initViewData() {
        // A fragment already in cotent_fl, such as one the child fragment manager restored, is
        // reused so no second copy is added. Otherwise a new one is created.
        controlFragmentAudio = childFragmentManager.findFragmentById(R.id.cotent_fl) as? AudioRoomRankControlFragment
            ?: AudioRoomRankControlFragment()
        if (!controlFragmentAudio.isAdded) {
            childFragmentManager.beginTransaction().add(R.id.cotent_fl, controlFragmentAudio).commit()
        } else {
            childFragmentManager.beginTransaction().show(controlFragmentAudio).commit()
        }
        // Registration stays active until dismiss or the end of the sheet's view removes it.
        LiveRoomListenerManager.registerUserCardListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LiveRoomListenerManager.unregisterCardListener(this)
    }

    override fun dismiss() {
        super.dismiss()
        LiveRoomListenerManager.unregisterCardListener(this)
    }
}
