/*
 * Carries one SVGA effect request for the gift layer along with the person it concerns. giftUrl,
 * nickname and avatar default to empty strings so they can be bound before the answer fills them;
 * award and award_list have no default and are null until set.
 */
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
    private String award;
    private int goddess_type;
    /**
     * A list of award texts beside the single award string; nothing in this class keeps the two in
     * step.
     */
    private java.util.List<String> award_list;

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

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getGoddess_type() {
        return goddess_type;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    public java.util.List<String> getAward_list() {
        return award_list;
    }

    public void setAward_list(java.util.List<String> award_list) {
        this.award_list = award_list;
    }
}
