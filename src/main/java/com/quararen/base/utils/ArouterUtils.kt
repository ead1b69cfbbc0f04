package com.quararen.base.utils

/** Links in server data: an app path ("/c2cmsg/system?x=1") becomes the app's scheme link ARouter opens. */
object ArouterUtils {
    @JvmStatic
    fun formatUrl(url: String?): String {
        val link = url ?: ""
        return if (link.startsWith("/")) "xxh://app$link" else link
    }
}
