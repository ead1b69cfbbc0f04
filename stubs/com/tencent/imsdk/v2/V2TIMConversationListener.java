// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

/** Conversation events: here, that the conversations were synced from the server after a login. */
public abstract class V2TIMConversationListener {
    public void onSyncServerFinish() {
    }
}
