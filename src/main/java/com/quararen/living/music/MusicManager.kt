package com.quararen.living.music

import android.media.MediaPlayer
import com.quararen.base.been.MusicBean

/**
 * The song a seated user plays into the room, on the device's media player. Listeners (the
 * room's music icon) hear when it plays, stops or is closed.
 */
class MusicManager private constructor() {

    private val listeners = ArrayList<OnMusicIconListener>()
    private var player: MediaPlayer? = null
    private var current: MusicBean? = null
    private var playing = false
    private var startWhenPrepared = false

    fun addListener(listener: OnMusicIconListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** Plays music from its file, in place of any song playing. */
    fun play(music: MusicBean) {
        player?.release()
        player = null
        current = music
        startWhenPrepared = true
        val mp = MediaPlayer()
        try {
            mp.setDataSource(music.path)
        } catch (e: Exception) {
            mp.release()
            setPlaying(false)
            return
        }
        player = mp.apply {
            setOnPreparedListener {
                if (startWhenPrepared) {
                    it.start()
                    setPlaying(true)
                }
            }
            setOnCompletionListener { setPlaying(false) }
            prepareAsync()
        }
    }

    /** Stops the song (leaving the seat); it stays the current song. */
    fun stop() {
        startWhenPrepared = false
        player?.let { if (it.isPlaying) it.stop() }
        setPlaying(false)
    }

    /** Closes the music: the player is let go and the icon goes. */
    fun release() {
        player?.release()
        player = null
        current = null
        playing = false
        for (l in ArrayList(listeners)) l.closeMusic()
        listeners.clear()
    }

    fun currentMusic(): MusicBean? = current

    fun getCurrentMusic(): MusicBean? = current

    fun playStatus(): Boolean = playing

    fun isPlaying(): Boolean = playing

    private fun setPlaying(playing: Boolean) {
        this.playing = playing
        for (l in ArrayList(listeners)) l.setMusicPlaying(playing)
    }

    companion object {
        private val manager = MusicManager()

        @JvmStatic
        fun getInstance(): MusicManager = manager

        @JvmStatic
        fun get(): MusicManager = manager

        @JvmStatic
        fun instance(): MusicManager = manager
    }
}
