package com.quararen.base.been.im;

import com.quararen.base.been.GiftItemBean;

/**
 * A gift message: the gift rides in the body (Msg.giftBean).
 */
public class MsgGiftMsg extends MsgBean {

    /** The body's gift (null without a body). */
    public GiftItemBean getGiftBean() {
        return getMsg() == null ? null : getMsg().getGiftBean();
    }
}
