package com.quararen.base.been.im;

import com.quararen.base.been.GiftItemBean;

/**
 * A gift given to several receivers at once (Msg.toUsers); the gift rides in the body.
 */
public class ManyPGiftMsg extends MsgBean {

    /** The body's gift (null without a body). */
    public GiftItemBean getGiftBean() {
        return getMsg() == null ? null : getMsg().getGiftBean();
    }
}
