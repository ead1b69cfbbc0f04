package com.quararen.base.been;

/**
 * A notice shown across the top of the room, with its background.
 */
public class TopNotifyBean {
    private String text;
    private int drawable;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TopNotifyBean(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }
}
