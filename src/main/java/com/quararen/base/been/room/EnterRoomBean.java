package com.quararen.base.been.room;

/**
 * What joining a voice room gives; here the kiss seat.
 */
public class EnterRoomBean {

    private KissBean kiss;

    public KissBean getKiss() {
        return kiss;
    }

    public void setKiss(KissBean kiss) {
        this.kiss = kiss;
    }

    /** The user on the kiss seat, who can receive gifts (uid 0 when the seat is free). */
    public static class KissBean {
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
}
