package com.quararen.base.been;

/**
 * A notice for the top of the room: its HTML text, its background drawable and its kind (type;
 * -1 for noble purchases).
 */
public class TopNotifyBean {
    private final String text;
    private final int drawable;
    private int type;

    public TopNotifyBean(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
