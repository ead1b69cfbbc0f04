package com.quararen.living.music

/** The room's music icon: it spins while a song plays and goes when the music is closed. */
interface OnMusicIconListener {
    fun closeMusic()

    fun setMusicPlaying(isPlaying: Boolean)
}
