package com.quararen.base.been;

/**
 * One seat of the mic countdown picker: its label ("N麦") and whether it is picked.
 */
public class MicTimerNumberBean {

    private String number;
    private boolean select;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
