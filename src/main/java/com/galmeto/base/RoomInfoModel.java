/*
 * A plain holder for one live room's info, with each field reached through a getter and setter
 * that only read or write it. It and its three nested beans implement Serializable, so the whole
 * object can travel in a Bundle or Intent extra through putSerializable. Numbers are ints that
 * read as 0 when never set. pollen_num, talent_icon and the kiss prices are Strings, and the
 * nested objects and the list stay null until set.
 */
package com.galmeto.base;

import java.util.List;

/** The live room's info (/live/roomInfo): fan group, ranks, games, the red package queue. */
public class RoomInfoModel implements java.io.Serializable {
    /**
     * fans_name is a string and fans_count an int; a missing name reads as null and a missing
     * count as 0.
     */
    private String fans_name;
    private int fans_count;
    /**
     * The is_ fields (is_buyCards, is_pick, is_sendHammer, is_whisper, is_topPk) are ints, not
     * booleans, so callers compare them with numbers instead of testing truth.
     */
    private int is_buyCards;
    private int dogGame;
    private int is_pick;
    private int pickRemind;
    /**
     * Serializing this object also serializes this nested model when it is not null, so its class
     * must be Serializable too, or writing throws NotSerializableException.
     */
    private com.galmeto.base.bean.PickGoddessRewardModel pickRemindDdata;
    private int is_sendHammer;
    /**
     * Held as a String, so any arithmetic needs parsing first, and a value that is not a number
     * fails at that point, not here.
     */
    private String pollen_num;
    private int is_whisper;
    private int topPK;
    private int topPK_user;
    /**
     * The rank fields sign_rank, topPK_rank and charm_rank are ints with no range kept here.
     */
    private int sign_rank;
    private int is_topPk;
    /**
     * rmorder is a plain int that reads back as 0 when never set.
     */
    private int rmorder;
    private int topPK_rank;
    private int charm_rank;
    private String talent_icon;
    private int raiders_is_start;
    private int cards_point;
    /**
     * kiss, topPkInfo and red_package_queue stay null when never set, so each getter's result
     * needs a null check.
     */
    private KissBean kiss;
    private TopPkInfoBean topPkInfo;
    /**
     * The list's own class is serialized with this object, so it must be a serializable List such
     * as ArrayList.
     */
    private List<RedPackageQueueBean> red_package_queue;

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public void setIs_buyCards(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    public int getDogGame() {
        return dogGame;
    }

    public void setDogGame(int dogGame) {
        this.dogGame = dogGame;
    }

    public int getIs_pick() {
        return is_pick;
    }

    public void setIs_pick(int is_pick) {
        this.is_pick = is_pick;
    }

    public int getPickRemind() {
        return pickRemind;
    }

    public void setPickRemind(int pickRemind) {
        this.pickRemind = pickRemind;
    }

    public com.galmeto.base.bean.PickGoddessRewardModel getPickRemindDdata() {
        return pickRemindDdata;
    }

    public void setPickRemindDdata(com.galmeto.base.bean.PickGoddessRewardModel pickRemindDdata) {
        this.pickRemindDdata = pickRemindDdata;
    }

    public int getIs_sendHammer() {
        return is_sendHammer;
    }

    public void setIs_sendHammer(int is_sendHammer) {
        this.is_sendHammer = is_sendHammer;
    }

    public String getPollen_num() {
        return pollen_num;
    }

    public void setPollen_num(String pollen_num) {
        this.pollen_num = pollen_num;
    }

    public int getIs_whisper() {
        return is_whisper;
    }

    public void setIs_whisper(int is_whisper) {
        this.is_whisper = is_whisper;
    }

    public int getTopPK() {
        return topPK;
    }

    public void setTopPK(int topPK) {
        this.topPK = topPK;
    }

    public int getTopPK_user() {
        return topPK_user;
    }

    public void setTopPK_user(int topPK_user) {
        this.topPK_user = topPK_user;
    }

    public int getSign_rank() {
        return sign_rank;
    }

    public void setSign_rank(int sign_rank) {
        this.sign_rank = sign_rank;
    }

    public int getIs_topPk() {
        return is_topPk;
    }

    public void setIs_topPk(int is_topPk) {
        this.is_topPk = is_topPk;
    }

    public int getRmorder() {
        return rmorder;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public int getTopPK_rank() {
        return topPK_rank;
    }

    public void setTopPK_rank(int topPK_rank) {
        this.topPK_rank = topPK_rank;
    }

    public int getCharm_rank() {
        return charm_rank;
    }

    public void setCharm_rank(int charm_rank) {
        this.charm_rank = charm_rank;
    }

    public String getTalent_icon() {
        return talent_icon;
    }

    public void setTalent_icon(String talent_icon) {
        this.talent_icon = talent_icon;
    }

    public int getRaiders_is_start() {
        return raiders_is_start;
    }

    public void setRaiders_is_start(int raiders_is_start) {
        this.raiders_is_start = raiders_is_start;
    }

    public int getCards_point() {
        return cards_point;
    }

    public void setCards_point(int cards_point) {
        this.cards_point = cards_point;
    }

    public KissBean getKiss() {
        return kiss;
    }

    public void setKiss(KissBean kiss) {
        this.kiss = kiss;
    }

    public TopPkInfoBean getTopPkInfo() {
        return topPkInfo;
    }

    public void setTopPkInfo(TopPkInfoBean topPkInfo) {
        this.topPkInfo = topPkInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public List<RedPackageQueueBean> getRed_package_queue() {
        return red_package_queue;
    }

    public void setRed_package_queue(List<RedPackageQueueBean> red_package_queue) {
        this.red_package_queue = red_package_queue;
    }

    /**
     * Four prize strings, one per numbered field; the class is Serializable because RoomInfoModel
     * serializes it as part of itself.
     */
    public static class KissBean implements java.io.Serializable {
        private String kiss_award_price_1;
        private String kiss_award_price_2;
        private String kiss_award_price_3;
        private String kiss_award_price_4;

        public String getKiss_award_price_1() {
            return kiss_award_price_1;
        }

        public void setKiss_award_price_1(String kiss_award_price_1) {
            this.kiss_award_price_1 = kiss_award_price_1;
        }

        public String getKiss_award_price_2() {
            return kiss_award_price_2;
        }

        public void setKiss_award_price_2(String kiss_award_price_2) {
            this.kiss_award_price_2 = kiss_award_price_2;
        }

        public String getKiss_award_price_3() {
            return kiss_award_price_3;
        }

        public void setKiss_award_price_3(String kiss_award_price_3) {
            this.kiss_award_price_3 = kiss_award_price_3;
        }

        public String getKiss_award_price_4() {
            return kiss_award_price_4;
        }

        public void setKiss_award_price_4(String kiss_award_price_4) {
            this.kiss_award_price_4 = kiss_award_price_4;
        }
    }

    /**
     * A text and an int time kept together; it is Serializable for the same reason as KissBean.
     */
    public static class TopPkInfoBean implements java.io.Serializable {
        private String msg;
        private int time;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * One queued entry: a string flag, an int can_get_second and an int type, each 0 or null when
     * never set.
     */
    public static class RedPackageQueueBean implements java.io.Serializable {
        private String flag;
        private int can_get_second;
        /**
         * type is a plain int, and this class does not fix which values it takes.
         */
        private int type;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getCan_get_second() {
            return can_get_second;
        }

        public void setCan_get_second(int can_get_second) {
            this.can_get_second = can_get_second;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
