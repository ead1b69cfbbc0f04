package com.galmeto.base.bean;

/** Someone joined the anchor's fan group (90012): who (msg.nickname) and the group's name and its member count. */
public class UpdateFansNumBean implements java.io.Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean implements java.io.Serializable {
        private String nickname;
        private String fans_name;
        private int num;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFans_name() {
            return fans_name;
        }

        public int getNum() {
            return num;
        }
    }
}
