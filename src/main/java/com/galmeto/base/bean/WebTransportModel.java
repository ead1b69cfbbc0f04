package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What WebActivity opens (Bundle Serializable "msgBanner"): the page's url and title.
 */
public class WebTransportModel implements Serializable {

    private String url;
    private String title;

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
}
