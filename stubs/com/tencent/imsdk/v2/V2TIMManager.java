// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.calrovel.backend.ImServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client: logs in to the IM server stand-in with the user's signature, sets its profile,
 * joins groups and sends messages there, and hands what the server pushes to the message and group
 * listeners. Callbacks and listeners run on the main thread, as the SDK's do.
 */
public class V2TIMManager implements ImServer.Client {
    /**
     * One shared instance owns the message and conversation managers and the login state. Each
     * request copies the volatile loginUser into a local once and answers ERR_NOT_LOGGED_IN when
     * it is null. Results go through succeed, fail and answer, which drop null callbacks.
     */
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2TIMSDKListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(userID, null, text, null, callback);
    }

    /**
     * customData becomes a UTF-8 string for the server here, so bytes that are not valid UTF-8 are
     * replaced; the SDK sends the bytes as given.
     */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(userID, null, null, new String(customData, StandardCharsets.UTF_8), callback);
    }

    /**
     * priority is ignored here; the SDK uses it to rank the group message.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(null, groupID, text, null, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(null, groupID, null, new String(customData, StandardCharsets.UTF_8), callback);
    }

    /** The message's id, or null when the server refused it (the callback tells why). */
    private String send(String to, String group, String text, String custom, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = loginUser;
        try {
            if (user == null) {
                throw new ImServer.Refused(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            }
            ImServer.Message message = ImServer.get().send(user, to, group, text, custom);
            succeed(callback, new V2TIMMessage(message, user));
            return message.id;
        } catch (ImServer.Refused refused) {
            fail(callback, refused.code, refused.getMessage());
            return null;
        }
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        listeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int code = ImServer.get().login(userID, userSig, this);
        if (code == 0) {
            loginUser = userID;
        }
        answer(callback, code, "user sig invalid");
        if (code == 0) {
            main.post(() -> {
                for (V2TIMConversationListener l : conversationManager.listeners) {
                    l.onSyncServerFinish();
                }
            });
        }
    }

    public void logout(V2TIMCallback callback) {
        String user = loginUser;
        loginUser = null;
        if (user != null) {
            ImServer.get().logout(user, this);
        }
        answer(callback, 0, null);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = loginUser;
        if (user != null) {
            ImServer.get().setNickname(user, info.getNickName());
        }
        answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }

    /**
     * The request message is dropped here; the SDK passes it to groups that need approval to join.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = loginUser;
        answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : ImServer.get().joinGroup(groupID, user), "not logged in");
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = loginUser;
        answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : ImServer.get().quitGroup(groupID, user), "not logged in");
    }

    @Override
    public void onKickedOffline() {
        loginUser = null;
        main.post(() -> {
            for (V2TIMSDKListener l : listeners) {
                l.onKickedOffline();
            }
        });
    }

    @Override
    public void onMessage(ImServer.Message message) {
        String user = loginUser;
        main.post(() -> {
            for (V2TIMAdvancedMsgListener l : messageManager.listeners) {
                l.onRecvNewMessage(new V2TIMMessage(message, user));
            }
        });
    }

    @Override
    public void onGroupData(String groupId, String data) {
        main.post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onReceiveRESTCustomData(groupId, data.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(value));
        }
    }

    void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            main.post(() -> callback.onError(code, desc));
        }
    }

    void answer(V2TIMCallback callback, int code, String desc) {
        if (callback == null) {
            return;
        }
        main.post(() -> {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, desc);
            }
        });
    }
}
