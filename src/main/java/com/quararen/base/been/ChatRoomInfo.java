/*
 * Holds one voice room in the server's snake_case fields and also serves as the RoomSession, so
 * room code can use the same object for both. Each session accessor is mapped onto a field:
 * getHostUid turns the numeric uid into text, getMeUid reads the nested ownInfo, and setPkStatus
 * writes the same pk_status that getPk_status reads. ownInfo, joinChatBean and micList start as
 * empty objects, so their getters return non-null values until a setter passes null.
 */
package com.quararen.base.been;

/**
 * A voice room: its list entry (id, name, cover, password) and, once joined, the host card, the seats and the signed-in user in it.
 */
public class ChatRoomInfo extends com.hapi.asbroom.RoomSession {
    private String room_id;
    private String room_name;
    private String cover;
    /**
     * The host's uid; getHostUid returns it as text, so 1024 becomes "1024".
     */
    private int uid;
    private String im_group_id;
    private int room_type;
    private int charm_type;
    private int user_type;
    private int pk_status;
    private String password;
    /**
     * The signed-in user's record in this room; getMeUid takes its uid from here.
     */
    private com.quararen.base.been.UserInfo ownInfo = new com.quararen.base.been.UserInfo();
    private com.quararen.base.been.room.JoinChatBean joinChatBean = new com.quararen.base.been.room.JoinChatBean();
    /**
     * Starts empty rather than null, so a room built from an id alone, as RoomListManager does,
     * can be iterated at once.
     */
    private java.util.ArrayList<com.quararen.base.been.UserInfo> micList = new java.util.ArrayList<>();

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getCharm_type() {
        return charm_type;
    }

    public void setCharm_type(int charm_type) {
        this.charm_type = charm_type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getPk_status() {
        return pk_status;
    }

    public void setPk_status(int pk_status) {
        this.pk_status = pk_status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public com.quararen.base.been.UserInfo getOwnInfo() {
        return ownInfo;
    }

    public void setOwnInfo(com.quararen.base.been.UserInfo ownInfo) {
        this.ownInfo = ownInfo;
    }

    public com.quararen.base.been.room.JoinChatBean getJoinChatBean() {
        return joinChatBean;
    }

    public void setJoinChatBean(com.quararen.base.been.room.JoinChatBean joinChatBean) {
        this.joinChatBean = joinChatBean;
    }

    public java.util.ArrayList<com.quararen.base.been.UserInfo> getMicList() {
        return micList;
    }

    public void setMicList(java.util.ArrayList<com.quararen.base.been.UserInfo> micList) {
        this.micList = micList;
    }

    @Override
    public String getRoomId() {
        // Same value as getRoom_id; RoomListManager matches its entries by comparing room_id with
        // this id.
        return room_id;
    }

    @Override
    public String getHostUid() {
        return String.valueOf(uid);
    }

    @Override
    public String getImGroupId() {
        return im_group_id;
    }

    @Override
    public int getRoomType() {
        return room_type;
    }

    @Override
    public int getCharmType() {
        return charm_type;
    }

    @Override
    public int getMeUid() {
        // Guarded because setOwnInfo can set the field to null; the result is then 0.
        return ownInfo == null ? 0 : ownInfo.getUid();
    }

    @Override
    public int getUserType() {
        return user_type;
    }

    @Override
    public int getPkStatus() {
        return pk_status;
    }

    @Override
    public void setPkStatus(int pkStatus) {
        // Shares pk_status with setPk_status, so a change made through the session shows in
        // getPk_status too.
        this.pk_status = pkStatus;
    }
}
