/*
 * Carries one red packet's sender, amount, message and expiry, and moves them through an Android
 * Parcel. writeToParcel and the protected Parcel constructor handle the six fields in the same
 * order, because a Parcel stores values without their names. CREATOR is what Android calls to
 * rebuild the bean.
 */
package com.quararen.base.been.im;

/**
 * A red packet in the room: who sent it, how many diamonds, and when it expires (seconds).
 */
public class RedPacketBean implements android.os.Parcelable {
    private String face;
    private String nickname;
    private String user_id;
    private int diamonds;
    private String say_text;
    private long expired_at;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public String getSay_text() {
        return say_text;
    }

    public void setSay_text(String say_text) {
        this.say_text = say_text;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public RedPacketBean() {
    }

    /**
     * Must read face, nickname, user_id, diamonds, say_text and expired_at in exactly the order
     * writeToParcel writes them. Changing one side alone shifts every later value, so that, for
     * example, an int is read where a string was written.
     */
    protected RedPacketBean(android.os.Parcel in) {
        face = in.readString();
        nickname = in.readString();
        user_id = in.readString();
        diamonds = in.readInt();
        say_text = in.readString();
        expired_at = in.readLong();
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(face);
        dest.writeString(nickname);
        dest.writeString(user_id);
        dest.writeInt(diamonds);
        dest.writeString(say_text);
        dest.writeLong(expired_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(android.os.Parcel in) {
            return new RedPacketBean(in);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };
}
