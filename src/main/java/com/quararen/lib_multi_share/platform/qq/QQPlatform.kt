package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.content.Context
import com.calrovel.live.R
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.IcedSharePlatform
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * QQ and QZone: a share is handed to QQ through its open SDK, as a QQ bundle or a QZone one; QQ's
 * answer goes to the listener. The app id is the string share_qq_app_id.
 */
class QQPlatform(context: Context) : IcedSharePlatform() {
    private val tencent = Tencent.createInstance(context.getString(R.string.share_qq_app_id), context.applicationContext)

    override fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        val content = entity.toContent()
        val type = content.mediaType
        if (type == null || !QQShareHelper.isSupported(type)) {
            listener.onError("QQ不支持此分享类型")
            return
        }
        val answer = object : IUiListener {
            override fun onComplete(response: Any?) = listener.onSuccess()
            override fun onError(error: UiError) = listener.onError(error.errorMessage)
            override fun onCancel() = listener.onCancel()
        }
        if (entity.type == PlatformType.QZONE) {
            tencent.shareToQzone(activity, QQShareHelper.buildDefaultBundle(content) ?: return, answer)
        } else {
            tencent.shareToQQ(activity, QQShareHelper.buildShareBundle(content, listener) ?: return, answer)
        }
    }
}
