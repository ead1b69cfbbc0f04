/*
 * Holds one process-wide manager that logs the current user in and out of the Tencent IM SDK
 * through V2TIMManager and sets the user's nickname there. A caller registers a TCLoginCallback
 * with setTCLoginCallback and then calls imLogin. The SDK result goes to that callback once and
 * the field is then cleared, so each login whose outcome matters needs its own registration first.
 * Logout and nickname changes report nothing back.
 */
package com.calrovel.live.activity.mgr;

import androidx.annotation.NonNull;

import com.quararen.logger.LogUtil;
import com.galmeto.base.utils.TCUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

public class TCLoginMgr {

    private static final String TAG = "TCLoginMgr";

    /**
     * Created lazily on the first getInstance call. The null check is repeated inside the lock so
     * that two threads racing past the outer check still build only one instance.
     */
    private static TCLoginMgr instance;
    /**
     * One-shot listener for the next login result; it is set to null after it has been called.
     */
    private TCLoginCallback mTCLoginCallback;

    public static TCLoginMgr getInstance() {
        if (instance == null) {
            synchronized (TCLoginMgr.class) {
                if (instance == null) {
                    instance = new TCLoginMgr();
                }
            }
        }
        return instance;
    }

    /**
     * IM退出
     */
    public void imLogout() {
        // Both callbacks are empty, so the outcome of a logout is neither logged nor passed to
        // callers.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * IM登录
     */
    public void imLogin(@NonNull String imUserId, @NonNull String imSign) {


        // The id goes through TCUtils.addImPrefix before login, so callers pass the id without
        // that prefix.
        imUserId = TCUtils.addImPrefix(imUserId);

        V2TIMManager.getInstance().login(imUserId, imSign, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.tag("IMLOG old:  ").log("onimLoginError  code=" + code + "  msg=" + msg);
                if (mTCLoginCallback != null) {
                    mTCLoginCallback.onFailure(code, msg);
                    // Cleared after firing so that a later login with no newly registered callback
                    // cannot reach this one.
                    mTCLoginCallback = null;
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.tag("IMLOG old:  ").log("onimLoginSuccess");
                if (mTCLoginCallback != null) {
                    mTCLoginCallback.onSuccess();
                    mTCLoginCallback = null;
                }
            }
        });
    }

    /**
     * 登出
     */
    public void logout() {
        imLogout();
    }

    /**
     * 设置昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        userFullInfo.setNickname(nickName);
        // A null callback is passed, so this class is not told whether the update succeeded.
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, null);
    }

    public void setTCLoginCallback(TCLoginCallback callback) {
        mTCLoginCallback = callback;
    }

    public interface TCLoginCallback {
        void onFailure(int code, String msg);  // 登录失败

        void onSuccess();           // 登录成功
    }
}
