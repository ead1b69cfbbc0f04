package com.quararen.base.been.im;

import com.quararen.im.been.ActionMsgBean;

/**
 * A server broadcast without a body: who (nickname) got what (img x num) and which prop
 * (prop_img x prop_num), e.g. a chest box notice.
 */
public class NormalMsg extends ActionMsgBean {
    private String nickname = "";
    private String img = "";
    private int num;
    private String prop_img = "";
    private int prop_num;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProp_img() {
        return prop_img;
    }

    public void setProp_img(String prop_img) {
        this.prop_img = prop_img;
    }

    public int getProp_num() {
        return prop_num;
    }

    public void setProp_num(int prop_num) {
        this.prop_num = prop_num;
    }
}
