/*
 * Records a voice sign from the microphone and uploads it. The first tap on the record button
 * creates a MediaRecorder writing AAC into a cache file and starts a once-a-second ticker that
 * shows the elapsed seconds. The second tap releases the recorder, stops the ticker and fixes the
 * length in seconds. The save button is enabled only after a recording of at least one whole
 * second. It uploads the file with media type 3 and the seconds as its name.
 */
package com.calrovel.live.outroom.editinfo

import android.annotation.SuppressLint
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.galmeto.base.service.AlbumReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * 语音签名: records the microphone (a tap starts, a second stops) and uploads the recording as the
 * user's voice sign (media type 3, named by its seconds).
 */
class VoiceRecordingFragment : Fragment(R.layout.fragment_voice_recording) {
    /**
     * Non-null exactly while a recording runs; the record button's listener uses this to decide
     * between starting and stopping.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Start time from elapsedRealtime, which keeps counting when the wall clock is changed, so
     * durations stay correct.
     */
    private var started = 0L
    /**
     * Whole seconds of the last finished recording, sent as the media name on upload.
     */
    private var seconds = 0
    private val ticker = Handler(Looper.getMainLooper())
    private lateinit var file: File

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        file = File(requireContext().cacheDir, "voice_sign.aac")
        val record = view.findViewById<Button>(R.id.btnRecord)
        val time = view.findViewById<TextView>(R.id.tvRecordTime)
        val save = view.findViewById<View>(R.id.btnVoiceSave)
        save.isEnabled = false
        // Shows the elapsed seconds and reposts itself every second until removed; for example,
        // 2.7 s elapsed shows 2.
        val tick = object : Runnable {
            override fun run() {
                time.text = getString(R.string.voice_seconds, ((SystemClock.elapsedRealtime() - started) / 1000).toInt())
                ticker.postDelayed(this, 1000)
            }
        }
        record.setOnClickListener {
            if (recorder == null) {
                // Deleting and recreating the file empties any earlier recording before the new
                // one is written.
                file.delete()
                file.createNewFile()
                // MediaRecorder needs this order: source, then format, then encoder and output
                // file, then prepare before start; a call out of order throws
                // IllegalStateException.
                recorder = MediaRecorder().apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(file.path)
                    prepare()
                    start()
                }
                started = SystemClock.elapsedRealtime()
                record.setText(R.string.voice_stop)
                save.isEnabled = false
                // Running it once shows 0 at once and starts the one-second loop.
                tick.run()
            } else {
                stop()
                ticker.removeCallbacks(tick)
                // Integer division drops the fraction, so a 0.9 s recording gives 0 and save stays
                // disabled.
                seconds = ((SystemClock.elapsedRealtime() - started) / 1000).toInt()
                time.text = getString(R.string.voice_seconds, seconds)
                record.setText(R.string.voice_record)
                save.isEnabled = seconds > 0
            }
        }
        save.setOnClickListener { upload() }
    }

    @SuppressLint("CheckResult")
    private fun upload() {
        val text = "text/plain".toMediaTypeOrNull()
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("audio/aac".toMediaTypeOrNull()))
        ReposityManager.getInstance().getReposity(AlbumReposity::class.java)
            .uploadUserMedia("3".toRequestBody(text), seconds.toString().toRequestBody(text), mutableListOf(part))
            .subscribe({ requireActivity().finish() }, { ToastUtil.showToast(context, it.message) })
    }

    /**
     * Does nothing when no recording runs, so onDestroyView can call it in either state.
     */
    private fun stop() {
        recorder?.run {
            stop()
            release()
        }
        recorder = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the ticker, which still holds the views, then releases a recorder left running
        // when the view goes.
        ticker.removeCallbacksAndMessages(null)
        stop()
    }
}
