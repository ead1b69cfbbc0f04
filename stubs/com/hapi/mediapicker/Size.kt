// Stand-in for the media-picker library's crop size (com.hapi.mediapicker, not served): the aspect a picked picture is cropped to.
package com.hapi.mediapicker

data class Size(val width: Int, val height: Int)
