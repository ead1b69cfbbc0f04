/*
 * Carries one room message body: chat and room ids, text, one sender and receiver, a receiver
 * list, a gift, a source room, a PK snapshot, a name string and a fan badge. MsgBean holds it as
 * msg. MsgGiftMsg reads giftBean and ManyPGiftMsg reads toUsers from it, and both return null when
 * msg is null. Every setter stores its argument as given, and every getter returns the stored
 * object itself, so a change to a nested object shows for every holder.
 */
package com.quararen.base.been.im;

/**
 * The body of a room message: the room, who sent it to whom, its text and what it carries.
 */
public class Msg implements java.io.Serializable {
    private String chatId;
    private String roomId;
    /**
     * Starts as "" so a message with no text reads as empty. setContent(null) replaces that
     * default.
     */
    private String content = "";
    private com.quararen.base.been.UserInfo fromUserInfo;
    private com.quararen.base.been.UserInfo toUserInfo;
    /**
     * A list for several receivers, kept beside the single toUserInfo. Both start null, and
     * nothing keeps the two consistent.
     */
    private java.util.List<com.quararen.base.been.UserInfo> toUsers;
    private com.quararen.base.been.GiftItemBean giftBean;
    private RoomInfo roomInfo;
    private com.quararen.base.been.room.EnterRoomBean.RoomPkInfoBean roomPkInfo;
    private String pagName;
    /**
     * Starts as a new Fans with its own defaults, so getFans() is non-null until setFans(null) is
     * called.
     */
    private Fans fans = new Fans();

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public com.quararen.base.been.UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(com.quararen.base.been.UserInfo fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public com.quararen.base.been.UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(com.quararen.base.been.UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public java.util.List<com.quararen.base.been.UserInfo> getToUsers() {
        return toUsers;
    }

    public void setToUsers(java.util.List<com.quararen.base.been.UserInfo> toUsers) {
        this.toUsers = toUsers;
    }

    public com.quararen.base.been.GiftItemBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(com.quararen.base.been.GiftItemBean giftBean) {
        this.giftBean = giftBean;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public com.quararen.base.been.room.EnterRoomBean.RoomPkInfoBean getRoomPkInfo() {
        return roomPkInfo;
    }

    public void setRoomPkInfo(com.quararen.base.been.room.EnterRoomBean.RoomPkInfoBean roomPkInfo) {
        this.roomPkInfo = roomPkInfo;
    }

    public String getPagName() {
        return pagName;
    }

    public void setPagName(String pagName) {
        this.pagName = pagName;
    }

    public Fans getFans() {
        return fans;
    }

    public void setFans(Fans fans) {
        this.fans = fans;
    }

    /** The room a broadcast comes from. */
    public static class RoomInfo implements java.io.Serializable {
        private String roomName;
        /**
         * Separate from the outer Msg.roomId, and nothing here keeps the two equal.
         */
        private String roomId;
        /**
         * A count kept as text and never parsed here.
         */
        private String giftNum;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }
    }

    /** The sender's fan-group badge and how their entry and words are shown. */
    public static class Fans implements java.io.Serializable {
        /**
         * The three display ints start at 0 until set.
         */
        private int enter_type;
        private int speak_type;
        private int speak_color;
        /**
         * Defaults to "0" and "", as UserInfo's level and text fields do, so an unset badge reads
         * as level 0 with an empty name.
         */
        private String fans_level = "0";
        private String fans_name = "";

        public int getEnter_type() {
            return enter_type;
        }

        public void setEnter_type(int enter_type) {
            this.enter_type = enter_type;
        }

        public int getSpeak_type() {
            return speak_type;
        }

        public void setSpeak_type(int speak_type) {
            this.speak_type = speak_type;
        }

        public int getSpeak_color() {
            return speak_color;
        }

        public void setSpeak_color(int speak_color) {
            this.speak_color = speak_color;
        }

        public String getFans_level() {
            return fans_level;
        }

        public void setFans_level(String fans_level) {
            this.fans_level = fans_level;
        }

        public String getFans_name() {
            return fans_name;
        }

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
        }
    }
}
