package com.quararen.base.been.im;

/**
 * A one-to-one message whose text is a JSON action ({"userAction":..,"msg":{..}}).
 */
public class C2CMsgBean extends com.quararen.im.been.C2CMsg {
    private String txtContent;

    public C2CMsgBean(String fromUser, String content, long timestamp) {
        super(fromUser, content, timestamp);
        this.txtContent = content;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
