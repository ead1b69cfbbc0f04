package com.quararen.base.been.im;

/**
 * A one-to-one message whose text is a JSON action ({"userAction":..,"msg":{..}}).
 */
public class C2CMsgBean extends com.quararen.im.been.C2CMsg {
    private String txtContent;

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
