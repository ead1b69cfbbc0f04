package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What WebActivity shows (extra "msgBanner"): the page, its title, whether the title bar is hidden
 * (hideTitle 1), and the anchor and invitation the page is about.
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public int hideTitle;
    public String agentId;
    public String inviteID;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(int hideTitle) {
        this.hideTitle = hideTitle;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getInviteID() {
        return inviteID;
    }

    public void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }
}
