package com.galmeto.base.bean.pk;

/** A PK's scores so far (90011): the two sides r and s with their scores. */
public class PKProgressBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String ruid;
        private String suid;
        private int rScore;
        private int sScore;

        public String getRuid() {
            return ruid;
        }

        public String getSuid() {
            return suid;
        }

        public int getrScore() {
            return rScore;
        }

        public int getsScore() {
            return sScore;
        }
    }
}
