package com.galmeto.base.bean.user;

/**
 * A banner: its image, the link it opens and, for in-app targets, a flag.
 */
public class BannerModel {

    private String img;
    private String href;
    private String title;
    private String flag;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
