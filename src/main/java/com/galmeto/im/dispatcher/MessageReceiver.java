/*
 * Routes incoming IM traffic to the listeners ImEngine keeps. A group's custom messages and its
 * REST custom data go to that group's room listeners. One-to-one custom messages of types 70001 to
 * 70003 go to the private listener. addListener and removeListener attach and detach both SDK
 * listeners together, and ImEngine.onLoginSuccess calls addListener.
 */
package com.galmeto.im.dispatcher;

import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Takes the IM messages of the logged-in user and hands them to ImEngine's listeners: a group's
 * custom message ({"type", "msgBody"}) and system data to that group's TCChatRoomListeners, a
 * one-to-one custom message to the TCChatPrivateListener.
 */
public class MessageReceiver extends V2TIMAdvancedMsgListener {
    private static final MessageReceiver INSTANCE = new MessageReceiver();

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            // The pushed bytes are read as UTF-8 text and given whole to each room listener of
            // that group.
            String msg = new String(customData, StandardCharsets.UTF_8);
            for (TCChatRoomListener l : ImEngine.getInstance().chatRoomListeners(groupID)) {
                l.onReceiveRoomSystemMsg(msg, groupID);
            }
        }
    };

    public static MessageReceiver getInstance() {
        return INSTANCE;
    }

    public void addListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        V2TIMManager.getInstance().addGroupListener(groupListener);
    }

    public void removeListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        // Messages without a custom element, such as plain text, are ignored.
        if (msg.getCustomElem() == null) {
            return;
        }
        int type;
        String body;
        try {
            // Unparsable data, or a missing or non-integer type, throws and drops the message; a
            // missing msgBody becomes an empty string.
            JSONObject json = new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            type = json.getInt("type");
            body = json.optString("msgBody");
        } catch (JSONException e) {
            return;
        }
        if (msg.getGroupID() != null) {
            // The sender profile carries only the nickname and the sender's id from the message.
            V2TIMUserFullInfo sender = new V2TIMUserFullInfo();
            sender.setNickname(msg.getNickName());
            sender.setUserID(msg.getSender());
            // The copy-on-write lists from ImEngine let a listener remove itself during this loop.
            for (TCChatRoomListener l : ImEngine.getInstance().chatRoomListeners(msg.getGroupID())) {
                l.onReceiveRoomGroupMsg(type, body, sender, msg.getSender());
            }
            return;
        }
        TCChatPrivateListener privateListener = ImEngine.getInstance().getChatPrivateListener();
        // Other one-to-one types are dropped, and so is everything when there is no private
        // listener.
        if (privateListener != null && type >= 70001 && type <= 70003) {
            privateListener.onReceiveGoddessOpenMsg(type, body);
        }
    }
}
