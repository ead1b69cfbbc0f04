/*
 * A plain holder for the home page's fan-group list: a top-level is_anchor value and a list of
 * ListBean entries. Each field is reached through a getter and setter that only read or write it,
 * with no checks or conversion.
 */
package com.galmeto.base;

import java.util.List;

/**
 * The fan groups of the home page (/v1/q180/homeFansGroupPage): an anchor's own group comes first.
 */
public class FansChatListModel {

    /**
     * An int flag; a value never set reads as 0.
     */
    private int is_anchor;
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A fan group: its anchor, name, the user's level, intimacy earned and to go, days in a row. */
    public static class ListBean {
        private int auid;
        private String avatar;
        private String nickname;
        private String group_name;
        /**
         * group_name and fans_name are separate strings; either may be null if never set.
         */
        private String fans_name;
        /**
         * An int level that nothing here bounds, so a display must clamp it itself, as
         * FansLevelView does with its colour index.
         */
        private int fans_level;
        /**
         * assistance and distance are plain ints, and no relation between them is enforced here.
         */
        private int assistance;
        private int distance;
        /**
         * A count of days in a row, 0 by default.
         */
        private int continuity_day;

        public int getAuid() {
            return auid;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getFans_name() {
            return fans_name;
        }

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
        }

        public int getFans_level() {
            return fans_level;
        }

        public void setFans_level(int fans_level) {
            this.fans_level = fans_level;
        }

        public int getAssistance() {
            return assistance;
        }

        public void setAssistance(int assistance) {
            this.assistance = assistance;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getContinuity_day() {
            return continuity_day;
        }

        public void setContinuity_day(int continuity_day) {
            this.continuity_day = continuity_day;
        }
    }
}
