package com.galmeto.base.bean.pk;

/** A PK started again (90018): its gift time. */
public class PKAgainStartBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int pk_grab_time;

        public int getPk_grab_time() {
            return pk_grab_time;
        }
    }
}
