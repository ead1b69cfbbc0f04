package com.quararen.im.been;

/**
 * A one-to-one IM message: who sent it.
 */
public class C2CMsg {
    private String sender;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
