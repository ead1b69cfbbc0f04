package com.quararen.base.been.room;

/**
 * Whether the user may type in the room: speak 0 yes, otherwise muted for time.
 */
public class TextStatusBean {
    private int speak;
    private String time;

    public int getSpeak() {
        return speak;
    }

    public void setSpeak(int speak) {
        this.speak = speak;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
