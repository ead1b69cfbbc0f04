package com.quararen.base.been;

/**
 * The answer to following a user.
 */
public class FollowBean {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
