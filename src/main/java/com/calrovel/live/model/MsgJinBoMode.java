package com.calrovel.live.model;

/** A live ban (269): "不是全局" in nickName for this room only, the minutes*60 in headPic ("0" lifts it). */
public class MsgJinBoMode {
    private String nickName;
    private String headPic;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
