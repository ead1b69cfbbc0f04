// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

import com.calrovel.backend.ImServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The logged-in user's conversations, from the IM server, the latest first. */
public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * count conversations from position nextSeq (0: the first page); the result's nextSeq is
     * where the next page starts, or 0 when this page is the last.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            im.fail(callback, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<ImServer.Conversation> all = ImServer.get().conversations(user);
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        List<V2TIMConversation> page = new ArrayList<>();
        for (ImServer.Conversation c : all.subList(from, to)) {
            boolean group = c.last.group != null;
            V2TIMMessage last = new V2TIMMessage(c.last, user);
            String peer = group ? null : last.getUserID();
            String name = group ? c.last.group : ImServer.get().nickname(peer);
            page.add(new V2TIMConversation(c.id, group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                    peer, c.last.group, name == null ? peer : name, c.unread, last));
        }
        im.succeed(callback, new V2TIMConversationResult(to < all.size() ? to : 0, page));
    }

    /** Deletes the conversation ("c2c_" + userID or "group_" + groupID) and its messages for this user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        im.answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : ImServer.get().deleteConversation(user, conversationID), "invalid conversation");
    }

    /** Messages from others not yet read, over all conversations. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        long total = 0;
        if (user != null) {
            for (ImServer.Conversation c : ImServer.get().conversations(user)) {
                total += c.unread;
            }
        }
        im.succeed(callback, total);
    }
}
