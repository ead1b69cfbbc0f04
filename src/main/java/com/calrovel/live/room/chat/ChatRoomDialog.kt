/*
 * Shows a chat room as a dialog fixed to the bottom of the screen, with a title and a back button
 * that closes it. The secondary constructor stores the five chat values in the fragment arguments,
 * and the getters read them back. init passes those values to a ChatRoomFragment placed in the
 * content frame under the tag chatRoomFragment. onActivityCreated makes the window resize for the
 * soft keyboard, and onStart applies bottom gravity and the bottom dialog animation on every
 * start.
 */
package com.calrovel.live.room.chat

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.quararen.c2cmsg.ChatRoomFragment
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ChatRoomDialog (): BaseDialogFragment() {

    /** The chat is kept in the arguments, so the dialog the system makes again still shows it. */
    constructor(peer :String, isNoWords:Int, anchorName: String, chatName:String, fansLevel:Int) : this() {
        arguments = Bundle().apply {
            putString("peer", peer); putInt("isNoWords", isNoWords); putString("anchorName", anchorName)
            putString("chatName", chatName); putInt("fansLevel", fansLevel)
        }
    }

    /**
     * Each getter reads the arguments again on every access. requireArguments throws
     * IllegalStateException when no arguments were set. A missing key gives null for the strings
     * and 0 for the ints.
     */
    private val peer get() = requireArguments().getString("peer")
    private val isNoWords get() = requireArguments().getInt("isNoWords")
    private val anchorName get() = requireArguments().getString("anchorName")
    private val chatName get() = requireArguments().getString("chatName")
    private val fansLevel get() = requireArguments().getInt("fansLevel")

    override fun init() {
        val chatRoomFragment: Fragment =
                ChatRoomFragment.newInstance(
                        peer,
                        isNoWords,
                        anchorName,
                        chatName,
                        fansLevel
                )
        val transaction: FragmentTransaction =
                childFragmentManager.beginTransaction()
        // The fragment is only added to the content frame when it is not there already (a dialog
        // made again by the system has it back), so it is not added twice.
        if (childFragmentManager.findFragmentByTag("chatRoomFragment") == null) {
            transaction.add(
                    R.id.frame_base_content,
                    chatRoomFragment,
                    "chatRoomFragment"
            )
                    .show(chatRoomFragment)
        }
        // The commit runs even when the fragment was already present and the transaction holds
        // nothing. Allowing state loss stops the commit from throwing if the host has already
        // saved its state.
        transaction.commitAllowingStateLoss()
        view?.findViewById<ImageView>(com.galmeto.im.R.id.ivBack)?.let {
            it.setOnClickListener {
                dismiss()
            }
        }
        // The let returns anchorName itself, so a null name appears in the title as the text null,
        // followed by the fixed suffix.
        view?.findViewById<TextView>(R.id.tvGroupTitle)?.text = "${anchorName?.let {  anchorName  } }粉丝群"

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置软键盘弹起,挤压EditText
        dialog!!.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_chat_room
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
