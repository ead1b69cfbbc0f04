package com.quararen.im.been;

/**
 * A room message as the IM delivers it: its action (a MsgType value, JSON "userAction") says what
 * it is and which subclass carries it.
 */
public class ActionMsgBean {
    private int userAction;

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    /** The message's MsgType value. */
    public int getAction() {
        return userAction;
    }
}
