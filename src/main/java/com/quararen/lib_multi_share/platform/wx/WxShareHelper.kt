/*
 * Converts share content into a WeChat SDK SendMessageToWX.Req and turns the SDK's BaseResp back
 * into listener callbacks. buildRequest fills a WXMediaMessage whose media object comes from
 * buildMediaObject, chosen by media type. It picks the chat or timeline scene from the platform
 * type. handleResponse is the return path once WeChat replies, and isSupported lists the three
 * types buildMediaObject can build.
 */
package com.quararen.lib_multi_share.platform.wx

import android.util.Log
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object WxShareHelper {


    //判断分享类型是否真的适合微信

    fun isSupported(it: MediaType): Boolean {
        return it == MediaType.WEBPAGE || it == MediaType.TEXT || it == MediaType.IMAGE
    }


    //构造分享的真正请求

    fun buildRequest(content: BaseShareContent, type: PlatformType): SendMessageToWX.Req {
        val wxMediaMessage = WXMediaMessage().apply {
            title = content.getTitle()
            description = content.getText()
            mediaObject = buildMediaObject(content)
            thumbData = content.getThumbData()
        }
        // Only PlatformType.WEIXIN maps to the chat session; every other platform type goes to the
        // timeline.
        val scene =
            if (type == PlatformType.WEIXIN) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        return SendMessageToWX.Req().apply {
            // The transaction id is the current time in milliseconds, so two requests built in the
            // same millisecond share it.
            transaction = System.currentTimeMillis().toString()
            message = wxMediaMessage
            this.scene = scene
        }

    }

    /**
     * 通过分享内容的类型，构造不同内容的媒体对象
     */
    private fun buildMediaObject(content: BaseShareContent): WXMediaMessage.IMediaObject? {
        // A null media type, or any type outside TEXT, WEBPAGE and IMAGE, leaves the message's
        // media object null.
        val type = content.getMediaType() ?: return null
        return when (type) {
            MediaType.TEXT -> {
                WXTextObject().apply {
                    text = content.getText()
                }

            }
            MediaType.WEBPAGE -> {
                WXWebpageObject().apply {
                    webpageUrl = content.getTargetUrl()
                }

            }
            MediaType.IMAGE -> {
                WXImageObject().apply {
                    imagePath = content.getImagePath()
                }

            }
            else -> null
        }
    }

    fun handleResponse(resp: BaseResp, listener: BaseListener?) {
        // Each known code fires exactly one callback, and the string is used only for the debug
        // log. Unknown codes log an empty message while onError receives the code and errStr.
        val msg = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                listener?.onSuccess()
                "分享成功"
            }
            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                listener?.onError("发送失败")
                "分享失败"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                listener?.onCancel()
                "分享取消"
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                listener?.onError("发送被拒绝")
                "分享被拒绝"
            }
            else -> {
                listener?.onError("未知错误 code:${resp.errCode},message:${resp.errStr}")
                ""
            }
        }

        Log.d("WxShareHelper-------->", "<---------->$msg")
    }
}
