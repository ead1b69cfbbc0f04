package com.quararen.base.been;

/**
 * A banner of the voice room: the page it opens and its title.
 */
public class BannerBean {
    private String img;
    private String href = "";
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
