/*
 * Describes one member with string identity fields, boolean role flags, int counters, and a
 * goddess-card count and label, all set through setters. It implements Serializable, so Java
 * serialization writes every field. Strings start null, booleans false and ints 0, and
 * getMedal_use is the only getter that turns a null into an empty string.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class MemberModel implements Serializable {

    private String uid;
    private String avatar;
    private String xanchor;
    private String vip_level;
    private String medal_use;
    private boolean my_agent;
    private String nickname;
    private boolean ismanager;
    private int onTop;
    private int invitecount;
    private boolean invitestatus;
    private boolean is_viceAgent;
    /**
     * The field and its getter share the name isNewAgent, which Java allows because fields and
     * methods have separate namespaces; the setter drops the prefix and is setNewAgent.
     */
    private boolean isNewAgent;
    private boolean isLiveManage;
    private String showid;

    /**
     * An int, not a boolean, so callers compare it against numbers; an unset value reads 0.
     */
    private int is_realPeople;
    private String level;

    private int goddessCards;
    private String goddessCardsLabel;

    public int getIs_realPeople() {
        return is_realPeople;
    }

    public void setIs_realPeople(int is_realPeople) {
        this.is_realPeople = is_realPeople;
    }


    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public int getInvitecount() {
        return invitecount;
    }

    public void setInvitecount(int invitecount) {
        this.invitecount = invitecount;
    }

    public boolean isInvitestatus() {
        return invitestatus;
    }

    public void setInvitestatus(boolean invitestatus) {
        this.invitestatus = invitestatus;
    }

    public int getOnTop() {
        return onTop;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    public boolean isNewAgent() {
        return isNewAgent;
    }


    public boolean isLiveManage() {
        return isLiveManage;
    }

    public void setLiveManage(boolean liveManage) {
        isLiveManage = liveManage;
    }


    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * A boolean read with a get prefix, unlike isIsmanager and isLiveManage, so callers must use
     * getMy_agent for it.
     */
    public boolean getMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    /**
     * The getter carries the field's own name; the matching setter is setIs_viceAgent.
     */
    public boolean is_viceAgent() {
        return is_viceAgent;
    }

    public void setIs_viceAgent(boolean is_viceAgent) {
        this.is_viceAgent = is_viceAgent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


    public int getGoddessCards() {
        return goddessCards;
    }

    public void setGoddessCards(int goddessCards) {
        this.goddessCards = goddessCards;
    }

    public String getGoddessCardsLabel() {
        return goddessCardsLabel;
    }

    public void setGoddessCardsLabel(String goddessCardsLabel) {
        this.goddessCardsLabel = goddessCardsLabel;
    }

    /**
     * Includes seven fields only; showid, level, the goddess-card values, the invite values and
     * the remaining flags are left out, and unset strings print as, for example, uid='null'.
     */
    @Override
    public String toString() {
        return "MamberModel{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", my_agent='" + my_agent + '\'' +
                ", onTop=" + onTop +
                ", ismanager=" + ismanager +
                '}';
    }

    /**
     * Returns "" in place of null, so callers can call equals or length on the result directly,
     * while the field itself may still hold null.
     */
    public String getMedal_use() {
        return medal_use == null ? "" : medal_use;
    }

    public void setMedal_use(String medal_use) {
        this.medal_use = medal_use;
    }
}
