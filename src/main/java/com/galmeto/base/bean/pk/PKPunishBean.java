/*
 * Nests the result two levels deep, first msg and then result, and either may be null when absent.
 * Callers reach the ranks through getMsg().getResult() and must check both steps.
 */
package com.galmeto.base.bean.pk;

/** A PK's punishment time (90008): the result, with each side's match rank. */
public class PKPunishBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private String suid;
        private String ruid;
        private int sMatchRank;
        private int rMatchRank;

        public String getSuid() {
            return suid;
        }

        public String getRuid() {
            return ruid;
        }

        /**
         * The s side's rank; an absent value reads 0.
         */
        public int getsMatchRank() {
            return sMatchRank;
        }

        public int getrMatchRank() {
            return rMatchRank;
        }
    }
}
