/*
 * Holds the extras a room sends on entry, grouped into small nested holders (blind box, goddess,
 * links, first charge, kiss receiver, hall PK bar) that hang off the outer bean. Every nested
 * holder starts as a new instance, so a freshly made bean can be read without null checks; the
 * plain ints default to 0. The class has no logic: each method gets or sets one field.
 */
package com.quararen.base.been.room;

/**
 * The room's extras on entering (/Room/enterRoom): hidden modules, game entries, goddess value, tasks, first charge, PK, entry effect and order taking.
 */
public class EnterRoomBean {
    private int module_hide;
    /**
     * Like the other nested holders below, this one is created here, so its getter returns a
     * usable object when nothing set it; passing null to the setter undoes that.
     */
    private BlindBox blind_box = new BlindBox();
    private Goddess goddess = new Goddess();
    /**
     * anchor_task and immortal share the Link type, so each is exactly one icon plus one url.
     */
    private Link anchor_task = new Link();
    private KissBean kiss = new KissBean();
    /**
     * Has no default, unlike the url inside FirstRecharge, so this getter can return null.
     */
    private String first_recharge_url;
    private FirstRecharge first_recharge = new FirstRecharge();
    private Link immortal = new Link();
    /**
     * The hall PK bar is a different type from PkInfoBean: its amounts and end time are Strings,
     * whereas PkInfoBean holds its amounts as ints, so one cannot be copied into the other without
     * conversion.
     */
    private RoomPkInfoBean roomPkInfo = new RoomPkInfoBean();
    /**
     * A String that starts as "0", so a reader that parses it on a fresh bean gets 0 rather than a
     * parse failure.
     */
    private String entry_effects = "0";
    private int is_diversion;
    private int diversion_num;

    public int getModule_hide() {
        return module_hide;
    }

    public void setModule_hide(int module_hide) {
        this.module_hide = module_hide;
    }

    public BlindBox getBlind_box() {
        return blind_box;
    }

    public void setBlind_box(BlindBox blind_box) {
        this.blind_box = blind_box;
    }

    public Goddess getGoddess() {
        return goddess;
    }

    public void setGoddess(Goddess goddess) {
        this.goddess = goddess;
    }

    public Link getAnchor_task() {
        return anchor_task;
    }

    public void setAnchor_task(Link anchor_task) {
        this.anchor_task = anchor_task;
    }

    public KissBean getKiss() {
        return kiss;
    }

    public void setKiss(KissBean kiss) {
        this.kiss = kiss;
    }

    public String getFirst_recharge_url() {
        return first_recharge_url;
    }

    public void setFirst_recharge_url(String first_recharge_url) {
        this.first_recharge_url = first_recharge_url;
    }

    public FirstRecharge getFirst_recharge() {
        return first_recharge;
    }

    public void setFirst_recharge(FirstRecharge first_recharge) {
        this.first_recharge = first_recharge;
    }

    public Link getImmortal() {
        return immortal;
    }

    public void setImmortal(Link immortal) {
        this.immortal = immortal;
    }

    public RoomPkInfoBean getRoomPkInfo() {
        return roomPkInfo;
    }

    public void setRoomPkInfo(RoomPkInfoBean roomPkInfo) {
        this.roomPkInfo = roomPkInfo;
    }

    public String getEntry_effects() {
        return entry_effects;
    }

    public void setEntry_effects(String entry_effects) {
        this.entry_effects = entry_effects;
    }

    public int getIs_diversion() {
        return is_diversion;
    }

    public void setIs_diversion(int is_diversion) {
        this.is_diversion = is_diversion;
    }

    public int getDiversion_num() {
        return diversion_num;
    }

    public void setDiversion_num(int diversion_num) {
        this.diversion_num = diversion_num;
    }

    /** The blind-box game entry: 1 shows the egg instead. */
    public static class BlindBox {
        private int type;
        /**
         * url starts as the empty string while icon starts as null, so code reading both must
         * guard icon separately.
         */
        private String url = "";
        private String icon;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /** The room's goddess value. */
    public static class Goddess {
        private int goddess_price;

        public int getGoddess_price() {
            return goddess_price;
        }

        public void setGoddess_price(int goddess_price) {
            this.goddess_price = goddess_price;
        }
    }

    /** A page the room links to, with its icon. */
    public static class Link {
        private String icon;
        /**
         * Same split as in BlindBox: url defaults to "" and icon to null.
         */
        private String url = "";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** The first-charge offer: its page and the seconds it stays. */
    public static class FirstRecharge {
        /**
         * A long here, whereas RoomPkInfoBean keeps its end_time as a String that defaults to "0".
         */
        private long end_time;
        private String url = "";

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** The kiss receiver the gift sheet offers beside the host and the seats. */
    public static class KissBean implements java.io.Serializable {
        /**
         * uid is an int here, while RankingListModel holds uid as a String, so comparing the two
         * needs a conversion.
         */
        private int uid;
        private String nickname;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /** The hall PK bar: both sides' amounts, its status (0 none, 1-2 running, 3 over) and seconds left. */
    public static class RoomPkInfoBean implements java.io.Serializable {
        /**
         * The amounts and end_time default to "0", so parsing them on a fresh bean gives 0; red_id
         * has no default and can be null.
         */
        private String red_amount = "0";
        private String blue_amount = "0";
        /**
         * Defaults to 0, which is the no-PK value, so a bean the server never filled reads as no
         * PK running.
         */
        private int status;
        private String end_time = "0";
        private String red_id;

        public String getRed_amount() {
            return red_amount;
        }

        public void setRed_amount(String red_amount) {
            this.red_amount = red_amount;
        }

        public String getBlue_amount() {
            return blue_amount;
        }

        public void setBlue_amount(String blue_amount) {
            this.blue_amount = blue_amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }
    }
}
