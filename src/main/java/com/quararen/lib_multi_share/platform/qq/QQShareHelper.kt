/*
 * Builds the Bundle extras for a QQ share request from share content, keyed by req_type plus
 * title, summary, URL and image keys. buildShareBundle picks the web page or picture builder by
 * media type and size-checks images first. It then adds title and summary to whichever bundle came
 * back. isSupported names the same two media types.
 */
package com.quararen.lib_multi_share.platform.qq

import android.os.Bundle
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import java.io.File

object QQShareHelper {
    /**
     * 构造分享请求bundle
     */
    fun buildShareBundle(content: BaseShareContent, context: ShareListener): Bundle? {
        val type: MediaType? = content.getMediaType()
        val bundle: Bundle? = when (type) {
            MediaType.WEBPAGE -> buildWebPageBundle(content as ShareContentWebPage)
            // An oversized image returns null at once, so no title or summary is added; any media
            // type other than WEBPAGE or IMAGE gives a null bundle.
            MediaType.IMAGE -> if (checkImageSize(
                    content.getImagePath(), context
                )
            ) buildPicBundle(content as ShareContextPic) else return null
            else -> null
        }
        return bundle?.apply {
            putString("title", content.getTitle())
            putString("summary", content.getText())
        }
    }


    /**
     * 构造默认DefaultBundle
     * 通用分享
     * @param content
     * @return
     */
    fun buildDefaultBundle(content: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", content.getTitle())
        bundle.putString("summary", content.getText())
        bundle.putString("targetUrl", content.getTargetUrl())
        // Here imageUrl is a one-element list, while buildWebPageBundle stores the same key as a
        // plain string.
        bundle.putStringArrayList(
            "imageUrl", arrayListOf(
                content.getImageUrl()
            )
        )
        return bundle
    }

    /**
     * 构造网页bundle
     * 网页分享
     * @param content
     * @return
     */
    fun buildWebPageBundle(content: ShareContentWebPage): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("targetUrl", content.getTargetUrl())
        bundle.putString("imageUrl", content.getImageUrl())
        return bundle
    }


    /**
     * 构造图片bundle
     * @param content
     * @return
     */
    fun buildPicBundle(content: ShareContextPic): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", 5)
        bundle.putString("imageLocalUrl", content.getImagePath())
        return bundle
    }


    /**
     * Matches the two media types for which buildShareBundle can produce a bundle.
     */
    fun isSupported(type: MediaType): Boolean {
        return type == MediaType.WEBPAGE || type == MediaType.IMAGE
    }

    /**
     * 构造图片列表bundle
     * @param content
     * @return
     */
    fun buildMultiImageBundle(content: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 3)
        bundle.putString("summary", content.getText())
        // The cast needs a non-null image path; a null one makes it throw.
        bundle.putStringArrayList(
            "imageUrl", arrayListOf(
                content.getImagePath() as String
            )
        )
        return bundle
    }

    /**
     * 检查图片大小,图片不能超过5m
     *
     * @param path
     * @param context
     * @return true为符合，否则不符合
     */
    fun checkImageSize(path: String?, context: ShareListener): Boolean {
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, and a file of exactly that size is
        // rejected. A null path passes, and so does a missing file, since File.length() returns 0
        // for it.
        if (path != null && File(path).length() >= 5 * 1024 * 1024) {
            // The listener receives the error, and buildShareBundle then returns null to its
            // caller.
            context.onError("MSG_SHARE_IMAGE_TOO_LARGE_ERROR")
            return false
        }
        return true
    }
}
