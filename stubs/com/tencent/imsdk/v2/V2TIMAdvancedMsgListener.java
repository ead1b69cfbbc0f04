// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

/** New messages for the logged-in user, one-to-one and from the groups they joined. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
