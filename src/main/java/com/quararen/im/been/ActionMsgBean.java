package com.quararen.im.been;

/**
 * A room message of some type (MsgType's value).
 */
public class ActionMsgBean {

    /** The message's type: a MsgType value. */
    public int getAction() {
        return 0;
    }
}
