package com.galmeto.base.bean;

import java.util.List;

/**
 * Fan-group album page (/fansGroup/media_list): the media and npi, the next page.
 */
public class SecretSpaceModel {
    private int npi;
    private List<ListBean> list;

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One picture or video: path, and for a video its cover.
     */
    public static class ListBean {
        private String path;
        private String cover;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
