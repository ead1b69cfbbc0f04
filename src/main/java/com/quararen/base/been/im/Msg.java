package com.quararen.base.been.im;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.UserInfo;

import java.util.List;

/**
 * A room message's body: chat and room ids, sender and receiver(s), the text, a gift, the room a
 * broadcast is about and the sender's fan-group badge.
 */
public class Msg {
    private String chatId = "";
    private String roomId = "";
    private String content = "";
    private UserInfo fromUserInfo = new UserInfo();
    private UserInfo toUserInfo;
    private List<UserInfo> toUsers;
    private GiftItemBean giftBean;
    private RoomInfo roomInfo;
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

    public UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(UserInfo fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public List<UserInfo> getToUsers() {
        return toUsers;
    }

    public void setToUsers(List<UserInfo> toUsers) {
        this.toUsers = toUsers;
    }

    public GiftItemBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftItemBean giftBean) {
        this.giftBean = giftBean;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public Fans getFans() {
        return fans;
    }

    public void setFans(Fans fans) {
        this.fans = fans;
    }

    /** The room a broadcast is about. */
    public static class RoomInfo {
        private String roomId = "";
        private String roomName = "";
        private String giftNum = "";

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }
    }

    /** The sender's fan-group badge and its effects on the row (enter_type 1: fan entry background; speak_type 1: fan bubble; speak_color 1: yellow text). */
    public static class Fans {
        private int enter_type;
        private int speak_type;
        private int speak_color;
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
