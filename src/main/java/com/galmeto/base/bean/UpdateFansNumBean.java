package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A fan-group count change in the room (IM message): msg carries the group's name and size.
 */
public class UpdateFansNumBean implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean implements Serializable {
        private String fans_name;
        private int num;

        public String getFans_name() {
            return fans_name;
        }

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
