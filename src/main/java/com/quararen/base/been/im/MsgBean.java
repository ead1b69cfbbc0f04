package com.quararen.base.been.im;

/**
 * A room message as the IM group carries it: {"userAction": type, "msg": {...}}.
 */
public class MsgBean extends com.quararen.im.been.ActionMsgBean {
    private int userAction;
    private Msg msg;

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    @Override
    public int getAction() {
        return userAction;
    }
}
