/*
 * Holds what joining a room returns: the host and room card, the room type, the seat list and the
 * PK state. host_info and pk_info start as new instances, so their getters return non-null on a
 * fresh bean, while mic_list starts as null. The bean is Serializable, so any field added to it
 * must be serializable too.
 */
package com.quararen.base.been.room;

/**
 * What joining a room gave: the host's room card, the room type, the seats and the PK.
 */
public class JoinChatBean implements java.io.Serializable {
    private HostInfoBean host_info = new HostInfoBean();
    private int room_type;
    /**
     * Has no default, so it is null until set. Callers iterating the seats must check for null,
     * unlike host_info and pk_info.
     */
    private java.util.ArrayList<com.quararen.base.been.UserInfo> mic_list;
    private PkInfoBean pk_info = new PkInfoBean();

    public HostInfoBean getHost_info() {
        return host_info;
    }

    public void setHost_info(HostInfoBean host_info) {
        this.host_info = host_info;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public java.util.ArrayList<com.quararen.base.been.UserInfo> getMic_list() {
        return mic_list;
    }

    public void setMic_list(java.util.ArrayList<com.quararen.base.been.UserInfo> mic_list) {
        this.mic_list = mic_list;
    }

    public PkInfoBean getPk_info() {
        return pk_info;
    }

    public void setPk_info(PkInfoBean pk_info) {
        this.pk_info = pk_info;
    }

    /** The host and the room card: name, ids, notice, chat mode, counts and the first guard. */
    public static class HostInfoBean extends com.quararen.base.been.UserInfo {
        /**
         * name and note start as empty strings, while icon and guard_first start as null, so only
         * the last two need null checks.
         */
        private String name = "";
        private String note = "";
        private String icon;
        private int way;
        private int room_good_number;
        /**
         * An int here, while BroadcastBean carries show_id as a String.
         */
        private int show_id;
        private int online_int;
        /**
         * popularity_int is a long while online_int is an int, so popularity can go past the int
         * limit of about 2.1 billion without wrapping.
         */
        private long popularity_int;
        private int stay_time;
        private int guard_num;
        private String guard_first;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public int getRoom_good_number() {
            return room_good_number;
        }

        public void setRoom_good_number(int room_good_number) {
            this.room_good_number = room_good_number;
        }

        public int getShow_id() {
            return show_id;
        }

        public void setShow_id(int show_id) {
            this.show_id = show_id;
        }

        public int getOnline_int() {
            return online_int;
        }

        public void setOnline_int(int online_int) {
            this.online_int = online_int;
        }

        public long getPopularity_int() {
            return popularity_int;
        }

        public void setPopularity_int(long popularity_int) {
            this.popularity_int = popularity_int;
        }

        public int getStay_time() {
            return stay_time;
        }

        public void setStay_time(int stay_time) {
            this.stay_time = stay_time;
        }

        public int getGuard_num() {
            return guard_num;
        }

        public void setGuard_num(int guard_num) {
            this.guard_num = guard_num;
        }

        public String getGuard_first() {
            return guard_first;
        }

        public void setGuard_first(String guard_first) {
            this.guard_first = guard_first;
        }
    }
}
