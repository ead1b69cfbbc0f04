package com.calrovel.live.funaction;

/**
 * Taps on a chat line: the welcome button (with "@nickname") and the line itself (the user's id).
 */
public interface AdapterCallBack {
    void onClickWelcome(String msg);

    void onClickImage(String uid);
}
