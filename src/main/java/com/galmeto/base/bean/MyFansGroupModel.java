/*
 * Holds the int npi and a list of ListBean entries, each giving a fans group's name, level, type,
 * expiry text and remaining days, the member's avatar and nickname, and an auid string. All values
 * come through setters and default to null or 0.
 */
package com.galmeto.base.bean;

import java.util.List;

public class MyFansGroupModel {

    private int npi;
    /**
     * Null until setList is called; getList returns the stored reference, not a copy.
     */
    private List<ListBean> list;

    public int getNpi() {
        return npi;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String avatar;
        private String expire_time;
        private String fans_level;
        private String fans_name;
        private String nickname;
        /**
         * Reads 0 both when it was set to 0 and when it was never set.
         */
        private int remain_day;
        private String type;
        /**
         * MembersUserModel.ListBean has a level field where this class has fans_name and auid; the
         * two are distinct types, so an entry of one cannot go into a list of the other.
         */
        private String auid;

        public String getAvatar() {
            return avatar;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getFans_level() {
            return fans_level;
        }

        public String getFans_name() {
            return fans_name;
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

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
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

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }
    }
}
