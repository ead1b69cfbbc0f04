// Placeholder for the first-commit AlbumActivity (src/main/java/com/galmeto/base/activity, issue [galmeto]) until that file comes into the build: delete this file then. The profile editor's photo slots stay unjoined meanwhile.
package com.galmeto.base.activity

import android.content.Context

class AlbumActivity {
    companion object {
        fun startAlbum(context: Context, uid: String) {
        }
    }
}
