/*
 * Extends MsgBean with a MikeBean snapshot of the room's seats. It holds a serial number, the host
 * seat, several UserInfo lists, a string list, nested MsgBean messages and two maps from String
 * keys to Long values. Only serial_number has a setter. The lists, maps and host seat are read
 * through getters and stay null unless the fields are filled directly.
 */
package com.quararen.base.been.im;

/**
 * The seats' charm values, refreshed by the server (serial_number orders them).
 */
public class MikeMsg extends MsgBean {
    private MikeBean mikeBean;

    public MikeBean getMikeBean() {
        return mikeBean;
    }

    public void setMikeBean(MikeBean mikeBean) {
        this.mikeBean = mikeBean;
    }

    /** Charm per seat and per user, and the lists each kind of seat shows. */
    public static class MikeBean implements java.io.Serializable {
        /**
         * A long that stays 0 until setSerial_number runs. Nothing here compares it with another
         * snapshot's number.
         */
        private long serial_number;
        private java.util.List<com.quararen.base.been.UserInfo> mikeInfoList;
        private com.quararen.base.been.UserInfo hostMike;
        private java.util.List<com.quararen.base.been.UserInfo> otherList;
        private java.util.List<com.quararen.base.been.UserInfo> wheelMic;
        private java.util.List<com.quararen.base.been.UserInfo> guardMikeList;
        private java.util.List<String> ipList;
        /**
         * Holds nested MsgBean objects, so each keeps its own userAction and msg body.
         */
        private java.util.List<MsgBean> msgBeanList;
        /**
         * Map.get returns null for an absent key, so a caller unboxing the result into a long must
         * check it first. The getters return the maps themselves.
         */
        private java.util.Map<String, Long> ownMikeMap;
        private java.util.Map<String, Long> mikeMap;

        public long getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(long serial_number) {
            this.serial_number = serial_number;
        }

        public java.util.List<com.quararen.base.been.UserInfo> getMikeInfoList() {
            return mikeInfoList;
        }

        public com.quararen.base.been.UserInfo getHostMike() {
            return hostMike;
        }

        public java.util.List<com.quararen.base.been.UserInfo> getOtherList() {
            return otherList;
        }

        public java.util.List<com.quararen.base.been.UserInfo> getWheelMic() {
            return wheelMic;
        }

        public java.util.List<com.quararen.base.been.UserInfo> getGuardMikeList() {
            return guardMikeList;
        }

        public java.util.List<String> getIpList() {
            return ipList;
        }

        public java.util.List<MsgBean> getMsgBeanList() {
            return msgBeanList;
        }

        public java.util.Map<String, Long> getOwnMikeMap() {
            return ownMikeMap;
        }

        public java.util.Map<String, Long> getMikeMap() {
            return mikeMap;
        }
    }
}
