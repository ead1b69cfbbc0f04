package com.quararen.c2cmsg.chatroom.voice

import android.media.MediaPlayer

/**
 * Plays one voice clip at a time from its address; the listener hears it start and pause.
 */
object PlayEngine {
    interface AnimInterface {
        fun startAnim()
        fun stopAnim()
    }

    interface PlayListener {
        fun onPause(flag: Int, pause: Boolean)
        fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int)
        fun onStart(fromCache: Boolean)
    }

    private var player: MediaPlayer? = null
    private var anim: AnimInterface? = null
    private var listener: PlayListener? = null

    fun play(url: String, anim: AnimInterface, listener: PlayListener) {
        stop(false, 0)
        this.anim = anim
        this.listener = listener
        val mp = MediaPlayer()
        player = mp
        mp.setOnBufferingUpdateListener { p, percent -> listener.onBufferingUpdate(p, percent) }
        mp.setOnPreparedListener {
            it.start()
            anim.startAnim()
            listener.onStart(false)
        }
        mp.setOnCompletionListener { stop(true, 1) }
        try {
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            stop(true, 1)
        }
    }

    /** Pauses where it is; resume goes on from there. */
    fun resume(notify: Boolean) {
        val mp = player ?: return
        mp.start()
        anim?.startAnim()
        if (notify) listener?.onStart(true)
    }

    /** Stops the clip (flag tells the listener why: 1 finished, 2 stopped by the user). */
    fun stop(notify: Boolean, flag: Int) {
        val mp = player ?: return
        if (flag == 2) {
            if (mp.isPlaying) mp.pause()
        } else {
            mp.release()
            player = null
        }
        anim?.stopAnim()
        if (notify) listener?.onPause(flag, flag == 2)
    }
}
