// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

/** What the SDK tells the app about its login: here, that another login put it offline. */
public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
