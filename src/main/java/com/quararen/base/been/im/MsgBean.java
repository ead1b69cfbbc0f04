package com.quararen.base.been.im;

import com.quararen.im.been.ActionMsgBean;

/**
 * A room message with its body (who sent it to whom, the text, the room).
 */
public class MsgBean extends ActionMsgBean {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
