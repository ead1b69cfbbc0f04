/*
 * A one-to-one chat screen built on the shared chat fragment. It adds a per-peer action menu for
 * reporting, blocking, unblocking and other user operations. initViewData reads the arguments
 * packed by newInstance, attaches the view model, requests the peer's block status and wires up
 * the menu, keyboard and contact-dialog callbacks. observeLiveData reacts to the view model's
 * results: block changes reload the status, and each status result rebuilds the menu, the online
 * indicator and the remarks banner. The view model is attached in initViewData and detached in
 * onDestroy.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import com.hapi.vmannotation.vm
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.chatroom.MsgC2cChatActivity
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.c2cmsg.viewModel.C2cChatViewModel
import com.galmeto.base.dialog.WeChatDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.KeyboardStateObserver

class ChatPrivateFragment : ChatBaseFragment(), ChatBaseFragment.RoomHelp {
    @vm
    lateinit var c2cViewModel: C2cChatViewModel
    var noVoice: Int = 0
    var peerId: String = ""
    var username: String = ""
    var extra: String = ""

    override fun initViewData() {
        super.initViewData()
        arguments?.let { bundle ->
            peerId = bundle.getString("conv_peer").toString()
            username = bundle.getString("username").toString()
            noVoice = bundle.getInt("NO_Voice")
            // Strip the IM account prefix up to the first underscore
            if (peerId.contains(EnvironmentConfig.ZS_IM_Prefix)) {
                // If there is no underscore, indexOf returns -1 and the whole id is kept. For
                // "abc_123" the result is "123", the form later passed to toInt.
                peerId = peerId.substring(peerId.indexOf("_") + 1)
            }
        }
        c2cViewModel.onAttach()

        // Only a value of exactly 1 changes the input view; any other value leaves the default.
        if (noVoice == 1) {
            requireView().findViewById<ChatInputView>(R.id.flInput).setInputType(0b10)
        }
        c2cViewModel.loadBlackStatus(UserInfoManager.getUserIdtoString(), peerId)
        // Branches match the exact labels set in observeLiveData, so renaming a label there means
        // changing it here too. When pushMode reads "待推送" or "已推送", no branch matches and the tap
        // does nothing.
        chatMenuPup.setOnClickPupCallback(object : ChatMenuPup.OnClickPupCallback {
            override fun onClickItem(s: String) {
                if (s == "举报") {
                    ReportDialog(requireContext(), 1, object : ReportDialog.CallBack {
                        override fun onSubmit(dialog: ReportDialog, type: Int) {
                            Toast.makeText(requireActivity(), "举报成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onCancel(dialog: ReportDialog) {

                        }

                    }).show()
                } else if (s == "拉黑") {

                    c2cViewModel.operateBlack(UserInfoManager.getUserIdtoString(), peerId, "add")

                } else if (s == "取消拉黑") {
                    c2cViewModel.operateBlack(UserInfoManager.getUserIdtoString(), peerId, "cancel")
                } else if (s == "唤醒") {
                    // toInt throws NumberFormatException if the stripped peer id is not all
                    // digits.
                    c2cViewModel.operateUser(peerId.toInt(), 1, "")
                } else if (s == "推联方式") {
                    weChatDialog.show(childFragmentManager)
                } else if (s == "未成年") {
                    c2cViewModel.operateUser(peerId.toInt(), 2, "")
                }
            }
        })
        // The view?. calls make these callbacks do nothing whenever the fragment has no view.
        KeyboardStateObserver.getKeyboardStateObserver(activity)
            .setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
                override fun onKeyboardShow() {
                    view?.findViewById<ChatInputView>(R.id.flInput)?.onKeyboardShow()
                }

                override fun onKeyboardHide() {
                    view?.findViewById<ChatInputView>(R.id.flInput)?.onKeyboardHide()
                }

            })
        // The dialog's text is sent with operation 3. The dialog stays open until
        // operateUserResult dismisses it.
        weChatDialog.setListener {
            c2cViewModel.operateUser(peerId.toInt(), 3, it)
        }

    }

    /**
     * Created with the fragment, so it already exists when initViewData registers its listener.
     */
    private val weChatDialog: WeChatDialog = WeChatDialog()

    override fun observeLiveData() {
        // Set before super.observeLiveData runs, so the base subscriptions see this fragment as
        // their RoomHelp.
        setRoomHelp(this)
        super.observeLiveData()
        // Every result, code 200 or not, triggers a fresh status load. That load swaps "拉黑" and
        // "取消拉黑" in the menu through blackStatusResult.
        c2cViewModel.operateBlackResult().subscribe(this, Observer { model ->
            if (model.code == 200) {
                Toast.makeText(requireActivity(), "操作成功", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), model.message, Toast.LENGTH_SHORT).show()
            }
            c2cViewModel.loadBlackStatus(UserInfoManager.getUserIdtoString(), peerId)
        })
        c2cViewModel.blackStatusResult().subscribe(this,
            Observer<CommonParseModel<BlackStatusBean>> {
                // Both the hosting activity and a dialog parent are checked, so either kind of
                // host can show the online status.
                if (activity is MsgC2cChatActivity) {
                    (activity as MsgC2cChatActivity).setOnlineStatus(it.data.is_online)
                }
                if (parentFragment is MsgC2cChatDialog) {
                    (parentFragment as MsgC2cChatDialog).updateOnlineStatus(it.data.is_online)

                }

                // Set before setItems below so the last menu item carries the current label. A
                // connect value outside 0..2 keeps the previous label.
                when (it.data.connect) {
                    0 -> pushMode = "推联方式"
                    1 -> pushMode = "待推送"
                    2 -> pushMode = "已推送"
                }
                // Status 1 shows the unblock item; any other status shows block. ext_operate 0
                // limits the menu to two items, while any other value adds the operateUser items
                // and the push item.
                if (it.data.status == 1) {

                    if (it.data.ext_operate == 0) {
                        chatMenuPup.setItems(arrayOf("举报", "取消拉黑"))
                    } else {
                        chatMenuPup.setItems(arrayOf("未成年", "举报", "取消拉黑", "唤醒",pushMode))
                    }
                } else {

                    if (it.data.ext_operate == 0) {
                        chatMenuPup.setItems(arrayOf("举报", "拉黑"))
                    } else {
                        chatMenuPup.setItems(arrayOf("未成年", "举报", "拉黑", "唤醒", pushMode))
                    }
                }
                // The banner shows "origin·desctxt" and starts scrolling only when desctxt is
                // non-empty.
                if (it.data.desctxt.isNullOrEmpty()) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_remarks).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_remarks).visibility = View.VISIBLE
                    val tvRemarks = requireView().findViewById<MarqueeTextView>(R.id.tv_remarks)
                    tvRemarks.text = "${it.data.origin}·${it.data.desctxt}"
                    tvRemarks.startScroll()

                }
            })

        c2cViewModel.operateUserResult().subscribe(this, Observer {
            // Dismissed on every operateUser result, including operations 1 and 2 that never open
            // the dialog.
            weChatDialog.dismiss()
            Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT).show()
        })


    }

    /**
     * Starts as the label that opens the contact dialog and is rewritten by each status result.
     */
    var pushMode = "推联方式"
    override fun getLayoutId(): Int {
        return super.getLayoutId()
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onAttach call in initViewData.
        c2cViewModel.onDetach()
    }

    override fun getMessageViewModel(): BaseMessageViewModel {
        // Hands the base fragment this private-chat view model as its message source.
        return c2cViewModel
    }

    fun showMenuAt(view: View) {
        // Offset 100 to the left of the anchor, with no vertical offset.
        chatMenuPup.showAsDropDown(view, -100, 0)
    }

    /**
     * Lazy, so the popup is built on first use, once the fragment has a context.
     */
    val chatMenuPup: ChatMenuPup by lazy { ChatMenuPup(context) }


    companion object {
        /**
         * Packs the arguments under the keys initViewData reads back. "NO_Voice" is stored as a
         * Serializable Int and is still read with getInt.
         */
        fun newInstance(
            chatId: String, username: String,
            fansLevel: Int, noVoice: Int
        ): ChatPrivateFragment {
            val fragment = ChatPrivateFragment()
            val bundle = Bundle()
            bundle.putString("conv_peer", chatId)
            bundle.putString("username", username)
            bundle.putInt("fansLevel", fansLevel)
            bundle.putSerializable("conv_type", 1)
            bundle.putSerializable("NO_Voice", noVoice)
            fragment.arguments = bundle
            return fragment
        }
    }


}
