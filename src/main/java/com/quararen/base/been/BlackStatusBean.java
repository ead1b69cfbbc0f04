package com.quararen.base.been;

/**
 * What the private chat shows of the other party: online state, whether I blocked them (status 1),
 * whether the extra actions apply (ext_operate), the contact push state (connect 0/1/2) and a remark
 * (desctxt, from origin).
 */
public class BlackStatusBean {

    private int is_online;
    private int connect;
    private int status;
    private int ext_operate;
    private String desctxt;
    private String origin;

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExt_operate() {
        return ext_operate;
    }

    public void setExt_operate(int ext_operate) {
        this.ext_operate = ext_operate;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
