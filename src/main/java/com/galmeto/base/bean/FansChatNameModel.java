package com.galmeto.base.bean;

import java.util.List;

/**
 * The fan group's management page (/fansGroup/manage): its name, renames left this month, and the
 * uploaded media grouped by upload time, a page of groups at a time.
 */
public class FansChatNameModel {

    private List<ListBeanX> list;
    private int npi;
    private String fans_name;
    private int update_num;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /** The next page, -1 after the last. */
    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    /** Renames left this month. */
    public int getUpdate_num() {
        return update_num;
    }

    public void setUpdate_num(int update_num) {
        this.update_num = update_num;
    }

    public static class ListBeanX {

        private String time;
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One upload. type 1 is a picture (path), any other a video (cover); status 1 is under
         * review, 2 approved, 3 rejected.
         */
        public static class ListBean {

            private String id;
            private String type;
            private String status;
            private String path;
            private String cover;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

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
}
