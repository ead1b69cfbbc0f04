// Stand-in for the hapi player module's PlayerStatusListener (a private module, not served).
package com.hapi.player;

/** Hears a player's state (TranspVideoPlayer.STATE_*) and play mode changes. */
public interface PlayerStatusListener {
    void onPlayStateChanged(int state);

    void onPlayModeChanged(int playMode);
}
