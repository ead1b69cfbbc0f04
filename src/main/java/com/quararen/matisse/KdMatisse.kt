package com.quararen.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hapi.mediapicker.PickCallback
import com.hapi.mediapicker.Size
import java.io.File

/**
 * Picks a picture with the system's camera or gallery: the picture is copied into the app's
 * cache and its path handed to the callback. (The aspect asked for is where a crop would go; the
 * picture is given as taken.)
 */
class KdMatisse(private val activity: FragmentActivity) {

    fun openCamera(size: Size, callback: PickCallback) {
        val file = File(activity.cacheDir, "camera-${System.currentTimeMillis()}.jpg")
        val uri = Uri.fromFile(file)
        start(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)) {
            if (file.exists() && file.length() > 0) callback.onSuccess(listOf(file.path))
        }
    }

    fun openAlbum(size: Size, callback: PickCallback) {
        start(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")) { data ->
            val uri = data?.data ?: return@start
            val file = File(activity.cacheDir, "album-${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            callback.onSuccess(listOf(file.path))
        }
    }

    private fun start(intent: Intent, onResult: (Intent?) -> Unit) {
        val host = ResultFragment()
        host.intent = intent
        host.onResult = onResult
        activity.supportFragmentManager.beginTransaction().add(host, "kd-matisse").commitNow()
    }

    /** Starts the picker and hears its result, then removes itself. */
    class ResultFragment : Fragment() {
        var intent: Intent? = null
        var onResult: ((Intent?) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            intent?.let { startActivityForResult(it, 7001) }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 7001 && resultCode == Activity.RESULT_OK) onResult?.invoke(data)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
