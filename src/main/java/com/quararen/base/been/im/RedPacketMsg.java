package com.quararen.base.been.im;

/**
 * A red-packet message: the packet rides beside msg.
 */
public class RedPacketMsg extends MsgBean {
    private RedPacketBean collection;

    public RedPacketBean getCollection() {
        return collection;
    }

    public void setCollection(RedPacketBean collection) {
        this.collection = collection;
    }
}
