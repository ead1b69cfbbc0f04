package com.quararen.base.been.im;

/**
 * A gift sent to several users at once: the receivers ride in msg.toUsers.
 */
public class ManyPGiftMsg extends MsgGiftMsg {

    public java.util.List<com.quararen.base.been.UserInfo> getToUsers() {
        return getMsg() == null ? null : getMsg().getToUsers();
    }
}
