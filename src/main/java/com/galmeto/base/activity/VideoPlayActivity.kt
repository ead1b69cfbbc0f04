/*
 * Plays one video from a URL passed in the intent, using the video view with a standard controller
 * and no toolbar. startVideoPlay stores the path under "videoUrl", and setViewData reads it and
 * starts playback. The lifecycle overrides pause, resume and release the player in step with the
 * activity.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.viewmodel.SecretSpaceViewModel
import kotlinx.android.synthetic.main.activity_video_play.*
import xyz.doikki.videocontroller.StandardVideoController

class VideoPlayActivity : BaseActivity<SecretSpaceViewModel>() {
    private lateinit var path: String
    override fun onBackPressed() {
        // The player handles the back press first, and the activity only closes when the player
        // reports it did not use it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player once the activity is destroyed, so it does not outlive the screen.
        videoView.release()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int = R.layout.activity_video_play

    override fun setViewData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // The path must be supplied, and startVideoPlay always puts it in the bundle.
            path = intent.getStringExtra("videoUrl")!!
        }
        videoView.setUrl(path)
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("标题", false)
        videoView.setVideoController(controller)
        videoView.start()
    }

    /**
     * Observes nothing, because playback depends only on the URL from the intent.
     */
    override fun observeLiveData() {

    }

    companion object {
        fun startVideoPlay(context: Context, path: String) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            val bundle = Bundle()
            bundle.putString("videoUrl", path)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
