// Stand-in for the media-picker library's result callback (com.hapi.mediapicker, not served): the paths of the files picked.
package com.hapi.mediapicker

interface PickCallback {
    fun onSuccess(pathList: List<String>)
}
