/*
 * Holds a server broadcast as flat fields beside userAction, which getAction() returns just as
 * MsgBean's does. Unlike MsgBean, msg here is a plain String rather than a Msg body. Sender, room,
 * grab, chest, prop, goddess, award and animation details sit directly on the object instead of in
 * nested UserInfo or Msg objects. Every field is set and read unchecked. Strings, the list and
 * contents start as null, numbers start at 0 and the flag starts false.
 */
package com.quararen.base.been.im;

/**
 * A server broadcast about gifts, chests, goddess rewards and room events: its fields ride at the top level; msg is the raw game message.
 */
public class NormalMsg extends com.quararen.im.been.ActionMsgBean {
    private int userAction;
    /**
     * A String here, while MsgBean's msg is a Msg object, so code handling both classes must not
     * assume one type for msg.
     */
    private String msg;
    private String nickname;
    private String anickname;
    private String avatar;
    private String room_id;
    private String room_name;
    private int grab_type;
    private String grab_name;
    private String grab_num;
    /**
     * grab_coin is a long number while grab_num is text, so only grab_coin can be summed without
     * parsing.
     */
    private long grab_coin;
    private String chest_name;
    private String prop;
    private String img;
    /**
     * num and prop_num are ints starting at 0, so an absent count reads as 0.
     */
    private int num;
    private String prop_img;
    private int prop_num;
    /**
     * goddess_price is text while goddess_type is an int, and neither is checked against the
     * other.
     */
    private String goddess_price;
    private String award;
    private int goddess_type;
    /**
     * Null rather than empty when never set, so callers check it before iterating.
     */
    private java.util.List<String> award_list;
    private String animation;
    private String url;
    /**
     * Read through getIs_refresh_box(), which returns false until set.
     */
    private boolean is_refresh_box;
    private String immortal_num;
    private String currency_type;
    /**
     * Null unless set, so getContents().getMutil() needs a null check first.
     */
    private Contents contents;

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAnickname() {
        return anickname;
    }

    public void setAnickname(String anickname) {
        this.anickname = anickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getGrab_type() {
        return grab_type;
    }

    public void setGrab_type(int grab_type) {
        this.grab_type = grab_type;
    }

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public long getGrab_coin() {
        return grab_coin;
    }

    public void setGrab_coin(long grab_coin) {
        this.grab_coin = grab_coin;
    }

    public String getChest_name() {
        return chest_name;
    }

    public void setChest_name(String chest_name) {
        this.chest_name = chest_name;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProp_img() {
        return prop_img;
    }

    public void setProp_img(String prop_img) {
        this.prop_img = prop_img;
    }

    public int getProp_num() {
        return prop_num;
    }

    public void setProp_num(int prop_num) {
        this.prop_num = prop_num;
    }

    public String getGoddess_price() {
        return goddess_price;
    }

    public void setGoddess_price(String goddess_price) {
        this.goddess_price = goddess_price;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getGoddess_type() {
        return goddess_type;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    public java.util.List<String> getAward_list() {
        return award_list;
    }

    public void setAward_list(java.util.List<String> award_list) {
        this.award_list = award_list;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIs_refresh_box() {
        return is_refresh_box;
    }

    public void setIs_refresh_box(boolean is_refresh_box) {
        this.is_refresh_box = is_refresh_box;
    }

    public String getImmortal_num() {
        return immortal_num;
    }

    public void setImmortal_num(String immortal_num) {
        this.immortal_num = immortal_num;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    /**
     * Returns userAction, which starts at 0. MsgType.of(0) gives null, so a broadcast whose
     * userAction was never set matches no known type.
     */
    @Override
    public int getAction() {
        return userAction;
    }

    /** A lucky gift's win. */
    public static class Contents implements java.io.Serializable {
        /**
         * An int that starts at 0, and nothing here restricts it to 0 or 1.
         */
        private int is_mysterious;
        private String grab;
        /**
         * A multiple stored as an int, like DiamondsBean's mutil. It starts at 0 and is not
         * checked.
         */
        private int mutil;

        public int getIs_mysterious() {
            return is_mysterious;
        }

        public void setIs_mysterious(int is_mysterious) {
            this.is_mysterious = is_mysterious;
        }

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public int getMutil() {
            return mutil;
        }

        public void setMutil(int mutil) {
            this.mutil = mutil;
        }
    }
}
