/*
 * Wraps one page of system messages as a list of ListBean rows. list has no initial value, so
 * getList returns null until it is set and callers must check before iterating.
 */
package com.quararen.base.been;

import java.util.List;

/**
 * A page of system messages: each with a title, its text, the time (seconds) and an optional link.
 */
public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One message row; time is in seconds, so multiply it by 1000 before giving it to Date or any
     * formatter that expects milliseconds.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String content;
        private long time;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
