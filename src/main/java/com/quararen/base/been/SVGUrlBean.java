package com.quararen.base.been;

/**
 * One SVGA effect for the room's gift layer: its kind (type), the file's address (giftUrl) and
 * who it is about.
 */
public class SVGUrlBean {
    private int type;
    private String giftUrl = "";
    private String nickname = "";
    private String avatar = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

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
}
