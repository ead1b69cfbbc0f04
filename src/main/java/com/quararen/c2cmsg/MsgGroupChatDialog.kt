/*
 * Hosts a ChatRoomFragment in a bottom sheet that fills the screen width. The caller passes the
 * group data through setData and then calls show. The dialog keeps those values in its saved
 * state, because a recreated dialog gets no second setData call. The child chat fragment is added
 * only on first creation, and the back arrow dismisses the sheet.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A fan group's chat as a bottom sheet (ChatRoomFragment), titled with the group's name. */
class MsgGroupChatDialog : DialogFragment() {

    /**
     * These five values are used only to title the sheet and to build the child ChatRoomFragment.
     */
    private var auid: String? = null
    private var groupId: String? = null
    private var fansName: String? = null
    private var noWords = 0
    private var fansLevel = 0

    /**
     * Must run before show, since onViewCreated reads these values on first creation.
     */
    fun setData(auid: String?, groupId: String?, fansName: String?, noWords: Int, fansLevel: Int) {
        this.auid = auid
        this.groupId = groupId
        this.fansName = fansName
        this.noWords = noWords
        this.fansLevel = fansLevel
    }

    /**
     * After recreation setData is not called again, so the values come back from the bundle that
     * onSaveInstanceState wrote. On a first start the bundle is null and the setData values stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            auid = it.getString("auid")
            groupId = it.getString("groupId")
            fansName = it.getString("fansName")
            noWords = it.getInt("noWords")
            fansLevel = it.getInt("fansLevel")
        }
    }

    /**
     * The keys here must match the ones onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("auid", auid)
        outState.putString("groupId", groupId)
        outState.putString("fansName", fansName)
        outState.putInt("noWords", noWords)
        outState.putInt("fansLevel", fansLevel)
    }

    /**
     * With a null manager nothing is shown; the fixed tag names the dialog in the manager.
     */
    fun show(manager: FragmentManager?) {
        manager?.let { show(it, "MsgGroupChatDialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_chat_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing name prints as "null粉丝群".
        view.findViewById<TextView>(R.id.tvGroupTitle).text = "${fansName}粉丝群"
        view.findViewById<View>(R.id.ivBack).setOnClickListener { dismiss() }
        // On recreation the child fragment manager restores the chat itself, so adding it again
        // would stack a second ChatRoomFragment.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.frame_base_content,
                ChatRoomFragment.newInstance(groupId, noWords, auid, fansName, fansLevel)).commit()
        }
    }

    /**
     * Done in onStart because the dialog's window exists by then; the sheet gets the full width,
     * its content's height, and sits at the bottom.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
