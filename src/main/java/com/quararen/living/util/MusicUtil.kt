package com.quararen.living.util

import android.os.Environment
import com.quararen.ut.AppCache

/** Downloaded songs: each is saved in the app's music folder as <musicId>.<extension>. */
object MusicUtil {

    /** Deletes the downloaded file of the song musicId. */
    @JvmStatic
    fun deleteDownloadMusic(musicId: Int) {
        AppCache.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.listFiles()
            ?.filter { it.isFile && it.nameWithoutExtension == musicId.toString() }
            ?.forEach { it.delete() }
    }
}
