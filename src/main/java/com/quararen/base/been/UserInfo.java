package com.quararen.base.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the voice room shows them: in chat rows and on seats. type is the seat number (1-based)
 * when on a seat, status 2 a locked or muted seat, state 0 out of the room.
 */
public class UserInfo implements Serializable {
    private int uid;
    private String nickname = "";
    private String avatar = "";
    private String seat_frame = "";
    private String level = "0";
    private String charm_level = "0";
    private int is_guard = -1;
    private int is_tourist;
    private int is_manager;
    private int good_number_state;
    private List<String> activity_pic = new ArrayList<>();
    private int mystery;
    private String medal = "";
    private int type;
    private int status;
    private int state;
    private long mike;
    private long own_mike;
    private boolean mic_speaking;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSeat_frame() {
        return seat_frame;
    }

    public void setSeat_frame(String seat_frame) {
        this.seat_frame = seat_frame;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public int is_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int is_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public int is_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public void setGood_number_state(int good_number_state) {
        this.good_number_state = good_number_state;
    }

    public List<String> getActivity_pic() {
        return activity_pic;
    }

    public void setActivity_pic(List<String> activity_pic) {
        this.activity_pic = activity_pic;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getMike() {
        return mike;
    }

    public void setMike(long mike) {
        this.mike = mike;
    }

    public long getOwn_mike() {
        return own_mike;
    }

    public void setOwn_mike(long own_mike) {
        this.own_mike = own_mike;
    }

    public boolean getMic_speaking() {
        return mic_speaking;
    }

    public void setMic_speaking(boolean mic_speaking) {
        this.mic_speaking = mic_speaking;
    }
}
