package com.quararen.base.been.room;

/**
 * A notice the server asks the room to show.
 */
public class AppearBean {
    private boolean isShow_toast;
    private String text;

    public boolean isShow_toast() {
        return isShow_toast;
    }

    public void setShow_toast(boolean isShow_toast) {
        this.isShow_toast = isShow_toast;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
