/*
 * Nests the start message in msg, where every field has only a getter, so values come from
 * whatever fills the object rather than from setters here. Each side, r and s, has a uid string
 * and an int level and score. minContribution stays a string, unlike the int gift time and
 * is_new_pk.
 */
package com.galmeto.base.bean.pk;

/**
 * A PK starts (90006): the two sides r and s (uid, level, score), the gift time and the least
 * contribution.
 */
public class PkStartBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int is_new_pk;
        private int pk_grab_time;
        private String minContribution;
        private String ruid;
        private String suid;
        private int rLevel;
        private int rScore;
        private int sLevel;
        private int sScore;

        public int getIs_new_pk() {
            return is_new_pk;
        }

        public int getPk_grab_time() {
            return pk_grab_time;
        }

        public String getMinContribution() {
            return minContribution;
        }

        public String getRuid() {
            return ruid;
        }

        public String getSuid() {
            return suid;
        }

        public int getrLevel() {
            return rLevel;
        }

        public int getrScore() {
            return rScore;
        }

        public int getsLevel() {
            return sLevel;
        }

        public int getsScore() {
            return sScore;
        }
    }
}
