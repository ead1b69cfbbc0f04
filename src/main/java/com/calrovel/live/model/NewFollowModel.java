package com.calrovel.live.model;

/**
 * A followed user in a list where rows can be selected.
 */
public class NewFollowModel {

    private String nickname;
    private String avatar;
    /**
     * Local selection state, false until set.
     */
    private boolean choice;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
