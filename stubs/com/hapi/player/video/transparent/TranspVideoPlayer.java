// Stand-in for the hapi player module's transparent (alpha) video view (a private module, not served): a renderer that draws nothing; a video ends as soon as it starts.
package com.hapi.player.video.transparent;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hapi.player.PlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranspVideoPlayer extends View {
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PLAYBACK_COMPLETED = 9;
    public static final int STATE_ERROR = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PlayerStatusListener> listeners = new ArrayList<>();
    private Uri uri;

    public TranspVideoPlayer(Context context) {
        super(context);
    }

    public TranspVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video to play (headers and looping are not used: the video ends at once). */
    public void setUp(Uri uri, Map<String, String> headers, boolean loop) {
        this.uri = uri;
    }

    /** Adds (add) or removes a listener of the player's state. */
    public void addPlayerStatusListener(PlayerStatusListener listener, boolean add) {
        listeners.remove(listener);
        if (add) {
            listeners.add(listener);
        }
    }

    /** Plays the video set up: the listeners hear it playing, then completed (or an error without one). */
    public void startPlay() {
        final boolean ok = uri != null && !uri.toString().isEmpty();
        main.post(() -> {
            if (ok) {
                report(STATE_PLAYING);
            }
            report(ok ? STATE_PLAYBACK_COMPLETED : STATE_ERROR);
        });
    }

    private void report(int state) {
        for (PlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(state);
        }
    }
}
