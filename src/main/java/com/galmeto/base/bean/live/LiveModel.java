/*
 * Carries one room of a room list: its ids, cover and counts as text, the anchor in HostBean, the
 * place in LbsBean, and the luck coin, points and goddess prize pool. Every member is a plain
 * getter or setter with no checks, so nested beans and strings read as null when the answer leaves
 * them out. isShow is the one flag here that is not taken from the answer.
 */
package com.galmeto.base.bean.live;

import com.galmeto.base.bean.GoddessModel;

/**
 * A live room as the room lists send it.
 */
public class LiveModel {

    /**
     * "1" marks a locked room.
     */
    private String room_password;
    /**
     * Kept apart from chatRoomId, because the two ids are read separately and need not match.
     */
    private String avRoomId;
    /**
     * The room's IM group id.
     */
    private String chatRoomId;
    /**
     * cover, distance, watchCount and level are stored as sent, so watchCount and level must be
     * parsed before comparing or sorting.
     */
    private String cover;
    private String distance;
    private String watchCount;
    private String level;
    /**
     * This is null when the answer has no host, so check it before reading uid or avatar.
     */
    private HostBean host;
    /**
     * Null when the room sends no location.
     */
    private LbsBean lbs;
    /**
     * Not sent by the server; the lists clear it before a room opens.
     */
    private boolean isShow;

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setRoom_password(String room_password) {
        this.room_password = room_password;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    /**
     * The room's anchor.
     */
    public static class HostBean {

        /**
         * The anchor's uid, avatar and name, all strings with plain getters and setters.
         */
        private String uid;
        private String avatar;
        private String username;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * showid sits beside uid as a second id of the anchor, and the two are kept apart.
         */
        private String showid;

        public String getShowid() {
            return showid;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }
    }

    /**
     * Holds only the room's address, as text.
     */
    public static class LbsBean {

        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * luckcoin and accumulatePoints are strings like the other counts, so parse them before any
     * arithmetic.
     */
    private String luckcoin;
    private String accumulatePoints;
    /**
     * A nested GoddessModel that is null unless set. LiveModel itself is not Serializable, so this
     * field does not let a whole room be passed as one Serializable extra.
     */
    private GoddessModel goddessModel;

    public String getLuckcoin() {
        return luckcoin;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    public String getAccumulatePoints() {
        return accumulatePoints;
    }

    public void setAccumulatePoints(String accumulatePoints) {
        this.accumulatePoints = accumulatePoints;
    }

    public GoddessModel getGoddessModel() {
        return goddessModel;
    }

    public void setGoddessModel(GoddessModel goddessModel) {
        this.goddessModel = goddessModel;
    }
}
