/*
 * Sends an entity's content to WeChat. share stores the listener, converts the entity and rejects
 * kinds WxShareHelper does not support. It then downloads and shrinks the thumbnail on a new
 * thread, builds the request there and posts the send back to the main looper. onResp passes
 * WeChat's answer to WxShareHelper together with the listener that the latest share stored.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.calrovel.live.R
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.IcedSharePlatform
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.lib_multi_share.ShareListener
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayOutputStream

/**
 * WeChat: a share is sent to the WeChat app through its open SDK, with the thumbnail fetched first
 * (off the main thread); WeChat's answer comes back to onResp. The app id and secret are the
 * strings share_wx_app_id and share_wx_app_secret.
 */
class WxPlatform(context: Context) : IcedSharePlatform(), IWXAPIEventHandler {
    private val appContext = context.applicationContext
    private val configMap = mapOf(
        IcedSharePlatformConfig.getAppIdKey() to appContext.getString(R.string.share_wx_app_id),
        IcedSharePlatformConfig.getAppSecretKey() to appContext.getString(R.string.share_wx_app_secret)
    )
    private val main = Handler(Looper.getMainLooper())
    /**
     * Null until share runs; afterwards it holds the listener of the latest share.
     */
    private var listener: BaseListener? = null

    /**
     * Built on first use, so creating a WxPlatform, as IcedShare.getPlatform does, does not touch
     * the SDK; one appId both creates the handle and registers it.
     */
    val api: IWXAPI by lazy {
        val appId = configMap[IcedSharePlatformConfig.getAppIdKey()]
        WXAPIFactory.createWXAPI(appContext, appId, false).apply { registerApp(appId) }
    }

    fun getConfigMap(): Map<String, String> = configMap

    override fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        this.listener = listener
        val content = entity.toContent()
        if (!WxShareHelper.isSupported(content.mediaType)) {
            listener.onError("微信不支持此分享类型")
            return
        }
        Thread {
            content.thumbData = thumb(entity.thumbUrl)
            val req = WxShareHelper.buildRequest(content, entity.type)
            // sendReq must run on the main thread; a false return is the only failure reported
            // here, and WeChat's later answer arrives through onResp.
            main.post {
                if (!api.sendReq(req)) listener.onError("发送失败")
            }
        }.start()
    }

    /** The picture at url as a JPEG of at most 120 px a side (WeChat takes thumbnails under 32 KB), or null. */
    private fun thumb(url: String?): ByteArray? {
        if (url.isNullOrEmpty()) return null
        return try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val bytes = response.body?.bytes() ?: return null
                // The body is read before the status is checked; a failed status still gives null,
                // so the share goes without a thumbnail.
                if (!response.isSuccessful) return null
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
                // Example: a 600x400 picture gives 120/600 = 0.2 and becomes 120x80, while a
                // 100x50 picture keeps scale 1 and its size; maxOf(1, ...) stops a very thin
                // picture from getting a zero side.
                val scale = minOf(1f, 120f / maxOf(bitmap.width, bitmap.height))
                val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
                ByteArrayOutputStream().also { small.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
            }
        } catch (e: Exception) {
            // Any network or decode error only drops the thumbnail; the share still goes out.
            null
        }
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        WxShareHelper.handleResponse(resp, listener)
    }
}
