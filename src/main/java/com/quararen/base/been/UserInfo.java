/*
 * Holds one user's profile, room and display data as a plain serializable bean. Each private field
 * has a getter, and every field except is_tourist and is_manager has a setter. Setters store their
 * argument without any check. Msg, MikeMsg.MikeBean and ManyPGiftMsg hold these objects for
 * senders, receivers and seat lists, so one instance is shared by every holder of the reference.
 * Several fields start with non-null defaults, so a user built with no data reads as empty text,
 * level "0", guard flag -1 and an empty picture list.
 */
package com.quararen.base.been;

/**
 * A user as the voice room shows it: on a seat, in a message, as the host or the signed-in user.
 */
public class UserInfo implements java.io.Serializable {
    private int uid;
    private String user_id;
    /**
     * Text fields start as "" rather than null, so a nickname or avatar read before any set gives
     * empty text. Passing null to a setter replaces that default.
     */
    private String nickname = "";
    private String avatar = "";
    private int gender;
    private int type;
    private int status;
    private int state;
    /**
     * mike and own_mike are long, the same type as the values in MikeMsg.MikeBean's mikeMap and
     * ownMikeMap. Both start at 0.
     */
    private long mike;
    private long own_mike;
    private String seat_frame = "";
    private boolean mic_speaking;
    /**
     * Starts at -1 rather than 0, so an unset guard flag differs from a stored 0. getIs_guard()
     * and is_guard() both return this field unchanged.
     */
    private int is_guard = -1;
    private int user_role;
    private int mystery;
    /**
     * Levels are kept as text with "0" as the default, so a reader that parses them gets 0 for a
     * user never given a level. A null or non-numeric value passed to a setter is stored as is.
     */
    private String level = "0";
    private String charm_level = "0";
    private String vip_level = "0";
    private int identify_status;
    private int certification;
    private boolean noble_status;
    /**
     * is_gift_pack() reads this as a flag and treats only the value 1 as true.
     */
    private int gift_pack;
    private long accountLuckCoin;
    private int super_manager;
    private String body_img = "";
    private int effects;
    /**
     * Unlike body_img, head_img has no default and reads as null until set. The same holds for
     * user_id, seat, effect_svga and msg.
     */
    private String head_img;
    /**
     * Null until set, so a caller reaching grade through getWealth_level() must check for null
     * first.
     */
    private WealthLevel wealth_level;
    private String seat;
    private String effect_svga;
    private String msg;
    /**
     * is_tourist and is_manager have no setter in this class. They start at 0 and are read only
     * through is_tourist() and is_manager().
     */
    private int is_tourist;
    private int is_manager;
    /**
     * Starts as an empty list, so getActivity_pic() is non-null until setActivity_pic(null) is
     * called.
     */
    private java.util.List<String> activity_pic = new java.util.ArrayList<>();
    private String medal = "";
    private int good_number_state;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getMike() {
        return mike;
    }

    public void setMike(long mike) {
        this.mike = mike;
    }

    public long getOwn_mike() {
        return own_mike;
    }

    public void setOwn_mike(long own_mike) {
        this.own_mike = own_mike;
    }

    public String getSeat_frame() {
        return seat_frame;
    }

    public void setSeat_frame(String seat_frame) {
        this.seat_frame = seat_frame;
    }

    public boolean getMic_speaking() {
        return mic_speaking;
    }

    public void setMic_speaking(boolean mic_speaking) {
        this.mic_speaking = mic_speaking;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getIdentify_status() {
        return identify_status;
    }

    public void setIdentify_status(int identify_status) {
        this.identify_status = identify_status;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public boolean getNoble_status() {
        return noble_status;
    }

    public void setNoble_status(boolean noble_status) {
        this.noble_status = noble_status;
    }

    public int getGift_pack() {
        return gift_pack;
    }

    public void setGift_pack(int gift_pack) {
        this.gift_pack = gift_pack;
    }

    public long getAccountLuckCoin() {
        return accountLuckCoin;
    }

    public void setAccountLuckCoin(long accountLuckCoin) {
        this.accountLuckCoin = accountLuckCoin;
    }

    public int getSuper_manager() {
        return super_manager;
    }

    public void setSuper_manager(int super_manager) {
        this.super_manager = super_manager;
    }

    public String getBody_img() {
        return body_img;
    }

    public void setBody_img(String body_img) {
        this.body_img = body_img;
    }

    public int getEffects() {
        return effects;
    }

    public void setEffects(int effects) {
        this.effects = effects;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public WealthLevel getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(WealthLevel wealth_level) {
        this.wealth_level = wealth_level;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getEffect_svga() {
        return effect_svga;
    }

    public void setEffect_svga(String effect_svga) {
        this.effect_svga = effect_svga;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    public java.util.List<String> getActivity_pic() {
        // Returns the field itself, so adding to the returned list changes this user's pictures
        // for every holder of the object.
        return activity_pic;
    }

    public void setActivity_pic(java.util.List<String> activity_pic) {
        // Stores the given list by reference, so later changes to that list show through this
        // object. Passing null replaces the empty default.
        this.activity_pic = activity_pic;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public void setGood_number_state(int good_number_state) {
        this.good_number_state = good_number_state;
    }

    public int is_guard() {
        return is_guard;
    }

    /**
     * True only when gift_pack is exactly 1. With 0, 2 or -1 it returns false.
     */
    public boolean is_gift_pack() {
        return gift_pack == 1;
    }

    public int is_tourist() {
        return is_tourist;
    }

    public int is_manager() {
        return is_manager;
    }

    /** The wealth level a user has reached. */
    public static class WealthLevel implements java.io.Serializable {
        private int grade;

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }
}
