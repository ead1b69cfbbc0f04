package com.calrovel.live.funaction;

/**
 * The choices of the head-image and sex dialogs.
 */
public interface DialogCallback {
    void onCamera();

    void onAlbum();

    void onMalF();

    void onFamale();
}
