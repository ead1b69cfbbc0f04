package com.galmeto.base.bean.user;

/**
 * A banner of the carousels: its picture, the page it opens and its title.
 */
public class BannerModel {
    private String img;
    private String href;
    private String title;
    private String flag;

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }
}
