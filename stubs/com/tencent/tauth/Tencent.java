// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth; the QQ SDK is not served): there is no QQ app here, so a share is checked as QQ checks its bundle and then ends as the user's answer says (completed unless a test's own call to answerNextShare says otherwise), on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** The user's answers in QQ. */
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;

    private static int nextAnswer = COMPLETE;
    private static final List<Bundle> shared = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** How the user ends the next share in QQ. */
    public static synchronized void answerNextShare(int answer) {
        nextAnswer = answer;
    }

    /** The bundles QQ has received, oldest first. */
    public static synchronized List<Bundle> shared() {
        return new ArrayList<>(shared);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        boolean valid = type == 5 ? !TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : !TextUtils.isEmpty(params.getString("targetUrl"));
        deliver(params, valid, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        boolean valid = type == 1 ? !TextUtils.isEmpty(params.getString("targetUrl")) : type == 3;
        deliver(params, valid, listener);
    }

    private void deliver(Bundle params, boolean valid, IUiListener listener) {
        int answer;
        synchronized (Tencent.class) {
            answer = nextAnswer;
            nextAnswer = COMPLETE;
            if (valid && answer == COMPLETE) shared.add(new Bundle(params));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!valid) {
                listener.onError(new UiError(-6, "传入参数有误!", appId));
            } else if (answer == CANCEL) {
                listener.onCancel();
            } else {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
