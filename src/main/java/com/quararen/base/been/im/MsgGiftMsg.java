package com.quararen.base.been.im;

/**
 * A gift message: the gift rides in msg.giftBean.
 */
public class MsgGiftMsg extends MsgBean {

    public com.quararen.base.been.GiftItemBean getGiftBean() {
        return getMsg() == null ? null : getMsg().getGiftBean();
    }
}
