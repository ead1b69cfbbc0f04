package com.galmeto.base.bean;

import java.util.List;

/**
 * Uploaded fan-group media, grouped by upload time.
 */
public class FansChatNameModel {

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
