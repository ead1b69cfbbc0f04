// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

import com.calrovel.backend.ImServer;

import java.nio.charset.StandardCharsets;

/** A message as the IM server stored it, seen by the logged-in user. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    final ImServer.Message stored;
    private final String self;

    V2TIMMessage(ImServer.Message stored, String self) {
        this.stored = stored;
        this.self = self;
    }

    public String getMsgID() {
        return stored.id;
    }

    /** The sender's IM id. */
    public String getSender() {
        return stored.from;
    }

    public String getNickName() {
        return stored.fromNick;
    }

    /** For a one-to-one message the other party's IM id, else null. */
    public String getUserID() {
        if (stored.group != null) {
            return null;
        }
        return stored.from.equals(self) ? stored.to : stored.from;
    }

    public String getGroupID() {
        return stored.group;
    }

    public boolean isSelf() {
        return stored.from.equals(self);
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return stored.time / 1000;
    }

    public int getElemType() {
        return stored.custom != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return stored.custom != null ? null : new V2TIMTextElem(stored.text);
    }

    public V2TIMCustomElem getCustomElem() {
        return stored.custom == null ? null : new V2TIMCustomElem(stored.custom.getBytes(StandardCharsets.UTF_8));
    }
}
