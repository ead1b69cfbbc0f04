/*
 * Shows a web game in a dialog and forwards some chat-room system messages to it. init registers
 * this dialog as a room listener for the configured big-group id, ties the HtmlGameView to the
 * fragment lifecycle, sets its callbacks and loads the url kept in the arguments. onDestroyView
 * removes the listener again. Incoming system messages are base64-decoded and parsed as JSON, and
 * messages of one type are handed to the game view as text.
 */
package com.calrovel.live.room.dialog

import android.os.Bundle
import com.calrovel.live.R
import com.calrovel.live.room.view.HtmlGameView
import com.calrovel.live.utils.string.security.Base64Utils
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException

import okio.internal.commonToUtf8String

import org.json.JSONException
import org.json.JSONObject

class HtmlGameDialog ():BaseDialogFragment() ,TCChatRoomListener{

    /** The game's address is kept in the arguments, so the dialog the system makes again still plays it. */
    constructor(url:String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    /**
     * This is null when the arguments hold no url key, and requireArguments throws if no arguments
     * were set.
     */
    private val url get() = requireArguments().getString("url")

    override fun init() {
        ImEngine.getInstance().addChatRoomListener(
                EnvironmentConfig.IMSDK_BIGGROUDID,
                this
            )
        lifecycle.addObserver(view!!.findViewById<HtmlGameView>(R.id.html_game))
        // Only htmlGameDismiss does anything, by closing the dialog; every other request from the
        // game is received and ignored here.
        view!!.findViewById<HtmlGameView>(R.id.html_game).setOnHtmlGameListener(object: HtmlGameView.OnHtmlGameListener{
            override fun openWebView(url: String?) {

            }

            override fun pollenExchange() {
            }

            override fun eggyCollection() {
            }

            override fun openBackPack() {
            }

            override fun htmlGameDismiss(gameType: Int) {
                dismiss()
            }

            override fun redirect(url: String?) {
            }

            override fun gameSendGift(giftInfo: GiftModel?) {
            }
        })
        view!!.findViewById<HtmlGameView>(R.id.html_game).setGameUrl(url,5)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_html_game
    }

    override fun onDestroyView() {
        // The view the messages go to is gone: stop listening until init registers again.
        ImEngine.getInstance().removeChatRoomListener(EnvironmentConfig.IMSDK_BIGGROUDID, this)
        super.onDestroyView()
    }

    override fun onReceiveRoomSystemMsg(msg: String, groupId: String?) {
        var system_msg = msg
        // A message containing a pipe character, or one that Base64Utils.isCheck rejects, is left
        // unhandled; only the rest is decoded.
        if (system_msg.contains("|") || !Base64Utils.isCheck(
                system_msg
            )
        ) {
        } else {
            //base64解码
            val base = com.quararen.base.utils.Base64Utils.decode(system_msg)
            try {
                system_msg = base.commonToUtf8String()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            //进行json解析
            val json: JSONObject
            try {
                // The whole decoded string, not one field of it, goes to h5GameMethod. Bad JSON
                // and the reflective exceptions that call can raise are printed and dropped.
                json = JSONObject(system_msg)
                when (json.optString("type")) {
                    "normal_sanguo" -> {
                        view!!.findViewById<HtmlGameView>(R.id.html_game).h5GameMethod(system_msg)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Group messages and group deletion are not used by this dialog.
     */
    override fun onReceiveRoomGroupMsg(
        type: Int,
        content: String?,
        timUserProfile: V2TIMUserFullInfo?,
        mRoomid: String?
    ) {
    }

    override fun onGroupDelete(groupId: String?, senderId: String?) {
    }

}
