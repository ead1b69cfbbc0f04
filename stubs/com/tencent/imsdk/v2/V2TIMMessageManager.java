// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

import com.calrovel.backend.ImServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Message listeners, history and read marks of the logged-in user. */
public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Up to count messages with the user older than lastMsg (null: the latest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversation, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            im.fail(callback, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        // History comes from the in-process ImServer, not from Tencent's cloud as in the real SDK;
        // lastMsg's stored seq marks where the page starts, and 0 asks for the latest messages.
        for (ImServer.Message m : ImServer.get().history(user, conversation, count, lastMsg == null ? 0 : lastMsg.stored.seq)) {
            list.add(new V2TIMMessage(m, user));
        }
        im.succeed(callback, list);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversation, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user != null) {
            ImServer.get().markRead(user, conversation);
        }
        V2TIMManager.getInstance().answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }
}
