/*
 * Holds the signed-in user's state in the current room as int flags and one long, with getters and
 * setters only. Every field defaults to 0 until set.
 */
package com.quararen.base.been.room;

/**
 * The signed-in user's place in the room: role, seat, whether they may type, and whether they follow it.
 */
public class RoomUserInfo {
    /**
     * The is_ fields are ints, not booleans, so callers compare them with numbers rather than test
     * them directly.
     */
    private int is_manager;
    private int screen;
    private int type;
    /**
     * lucky is the only long field; the rest are ints.
     */
    private long lucky;
    private int is_guard;
    private int is_follow;

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLucky() {
        return lucky;
    }

    public void setLucky(long lucky) {
        this.lucky = lucky;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
