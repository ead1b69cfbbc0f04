// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.calrovel.backend.ImServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client: logs in to the IM server stand-in with the user's signature, sets its profile
 * and joins groups there. Callbacks and listeners run on the main thread, as the SDK's do.
 */
public class V2TIMManager implements ImServer.Client {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2TIMSDKListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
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

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = loginUser;
        answer(callback, user == null ? ImServer.ERR_NOT_LOGGED_IN : ImServer.get().joinGroup(groupID, user), "not logged in");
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

    private void answer(V2TIMCallback callback, int code, String desc) {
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
