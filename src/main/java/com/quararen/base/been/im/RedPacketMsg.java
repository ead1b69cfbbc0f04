package com.quararen.base.been.im;

/**
 * A red packet handed out in the room: who gave it and what they said.
 */
public class RedPacketMsg extends MsgBean {
    private Collection collection;

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    /** The giver and their words. */
    public static class Collection {
        private String user_id = "";
        private String nickname = "";
        private String face = "";
        private int diamonds;
        private String say_text = "";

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

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public String getSay_text() {
            return say_text;
        }

        public void setSay_text(String say_text) {
            this.say_text = say_text;
        }
    }
}
