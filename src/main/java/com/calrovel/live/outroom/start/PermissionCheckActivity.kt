/*
 * Lists the camera, microphone and storage permissions with each one's granted state. Tapping a
 * row that is not granted requests that permission. The states are redrawn in onResume and after
 * each request result, which also catches changes made in system settings.
 */
package com.calrovel.live.outroom.start

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calrovel.live.R

/**
 * Shows whether each permission the app asks for is granted; tapping one that is not asks for it.
 */
class PermissionCheckActivity : AppCompatActivity() {

    /**
     * A linked map keeps the rows in insertion order for both the click setup and the redraw.
     */
    private val rows = linkedMapOf(
        R.id.tvCamera to Manifest.permission.CAMERA,
        R.id.tvMicrophone to Manifest.permission.RECORD_AUDIO,
        R.id.tvStorage to Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_check)
        findViewById<TextView>(R.id.ivBack).setOnClickListener { finish() }
        rows.forEach { (id, permission) ->
            findViewById<TextView>(id).setOnClickListener {
                // Only the low 16 bits of the view id are used as the request code, because the
                // request code must fit in 16 bits; the result handler ignores it anyway.
                if (!granted(permission)) ActivityCompat.requestPermissions(this, arrayOf(permission), id and 0xffff)
            }
        }
    }

    /**
     * Redrawing here picks up permissions changed in system settings while the screen was in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        showStates()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showStates()
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun showStates() = rows.forEach { (id, permission) ->
        findViewById<TextView>(id).setText(if (granted(permission)) R.string.permission_granted else R.string.permission_denied)
    }
}
