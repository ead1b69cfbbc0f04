// Stand-in for SVGAPlayer-Android's animation callback (com.opensource.svgaplayer, not served).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
