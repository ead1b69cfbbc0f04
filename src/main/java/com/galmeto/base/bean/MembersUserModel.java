/*
 * Carries a fans-group summary: name, avatar, group text, a room id, five amount strings (today,
 * week, month, year and award), the int npi, and a list of member entries. Each ListBean entry
 * holds one member's avatar, nickname, levels, expiry text, an int remain_day and a type string.
 * Values come only through setters, and nothing is summed or parsed here, so the caller decides
 * how each string is shown or converted.
 */
package com.galmeto.base.bean;

import java.util.List;

public class MembersUserModel {

    /**
     * Amounts are kept as strings, so "100" and "100.00" stay different values, and arithmetic
     * needs a parse by the caller; Integer.parseInt throws on null or non-numeric text.
     */
    private String award_amount;
    private String fans_avatar;
    private String fans_group;
    private String fans_name;
    private String month_amount;
    /**
     * An int that reads 0 until setNpi runs.
     */
    private int npi;
    private String room_id;
    private String today_amount;
    private String week_amount;
    private String year_amount;
    /**
     * Null until setList is called, so iterating getList() on an object whose list was never set
     * throws NullPointerException.
     */
    private List<ListBean> list;

    public String getAward_amount() {
        return award_amount;
    }

    public String getFans_avatar() {
        return fans_avatar;
    }

    public String getFans_group() {
        return fans_group;
    }

    public String getFans_name() {
        return fans_name;
    }

    public String getMonth_amount() {
        return month_amount;
    }

    public int getNpi() {
        return npi;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getToday_amount() {
        return today_amount;
    }

    public String getWeek_amount() {
        return week_amount;
    }

    public String getYear_amount() {
        return year_amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setAward_amount(String award_amount) {
        this.award_amount = award_amount;
    }

    public void setFans_avatar(String fans_avatar) {
        this.fans_avatar = fans_avatar;
    }

    public void setFans_group(String fans_group) {
        this.fans_group = fans_group;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public void setMonth_amount(String month_amount) {
        this.month_amount = month_amount;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setToday_amount(String today_amount) {
        this.today_amount = today_amount;
    }

    public void setWeek_amount(String week_amount) {
        this.week_amount = week_amount;
    }

    public void setYear_amount(String year_amount) {
        this.year_amount = year_amount;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String avatar;
        private String expire_time;
        private String fans_level;
        private String level;
        private String nickname;
        /**
         * Kept next to expire_time with no link between them; the class never derives one from the
         * other, so the two can disagree if they are set from different sources.
         */
        private int remain_day;
        private String type;

        public String getAvatar() {
            return avatar;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getFans_level() {
            return fans_level;
        }

        public String getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRemain_day() {
            return remain_day;
        }

        public String getType() {
            return type;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setFans_level(String fans_level) {
            this.fans_level = fans_level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemain_day(int remain_day) {
            this.remain_day = remain_day;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
