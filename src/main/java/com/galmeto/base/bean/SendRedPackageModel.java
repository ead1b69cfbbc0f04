package com.galmeto.base.bean;

/**
 * A red packet sent (/redPackage/sendRedPackage).
 */
public class SendRedPackageModel {
    /** The packet's flag, by which it is opened. */
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
