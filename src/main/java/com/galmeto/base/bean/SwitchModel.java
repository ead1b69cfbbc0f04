/*
 * Holds one int status, read through its getter, which stays 0 if never set.
 */
package com.galmeto.base.bean;

/** A feature switch. */
public class SwitchModel {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
