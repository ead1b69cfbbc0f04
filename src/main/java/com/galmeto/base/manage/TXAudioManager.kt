package com.galmeto.base.manage

import com.quararen.base.been.MusicBean
import com.quararen.living.music.MusicManager

/**
 * The anchor's room audio: the background music (BGM), played through MusicManager (the device's
 * media player), and the type of voice changer on the anchor's voice.
 */
object TXAudioManager {
    private var voiceChangerType = 0

    /** A tap on the library's song at position: the song playing stops, any other plays in its place. */
    @JvmStatic
    fun handleBGM(position: Int, bean: MusicBean) {
        val music = MusicManager.getInstance()
        if (music.isPlaying() && music.getCurrentMusic()?.id == bean.id) music.stop() else music.play(bean)
    }

    /** A song leaves the library: when it is the current BGM, the music closes. */
    @JvmStatic
    fun removeMusic(bean: MusicBean) {
        if (MusicManager.getInstance().getCurrentMusic()?.id == bean.id) MusicManager.getInstance().release()
    }

    @JvmStatic
    fun setVoiceChangerType(type: Int) {
        voiceChangerType = type
    }

    @JvmStatic
    fun getVoiceChangerType(): Int = voiceChangerType
}
