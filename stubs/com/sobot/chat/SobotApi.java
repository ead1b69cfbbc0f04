// Stand-in for the Sobot customer-service SDK's entry (com.sobot.chat:sobotsdk, not served): opening a chat records the session it was opened with; no service is reached.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static Information session;

    /** Opens the customer-service chat for the visitor and service in info. */
    public static void startSobotChat(Context context, Information info) {
        if (context == null || info == null || info.getAppkey() == null) {
            throw new IllegalArgumentException("a chat needs a context and an app key");
        }
        session = info;
    }

    /** The last chat opened, or null. */
    public static Information getSession() {
        return session;
    }
}
