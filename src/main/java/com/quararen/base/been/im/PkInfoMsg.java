package com.quararen.base.been.im;

/**
 * A room-PK message: the PK's state rides beside msg.
 */
public class PkInfoMsg extends MsgBean {
    private com.quararen.base.been.room.PkInfoBean pkInfo;

    public com.quararen.base.been.room.PkInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(com.quararen.base.been.room.PkInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }
}
