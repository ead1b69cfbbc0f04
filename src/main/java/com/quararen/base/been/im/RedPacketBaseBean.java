/*
 * Holds the room's open red packets as one list and moves it through an Android Parcel:
 * writeToParcel writes it as a typed list, and CREATOR calls the Parcel constructor, which
 * rebuilds it with RedPacketBean.CREATOR.
 */
package com.quararen.base.been.im;

/**
 * The room's open red packets.
 */
public class RedPacketBaseBean implements android.os.Parcelable {
    /**
     * Starts as an empty list, so a bean made with the no-arg constructor returns an empty list
     * rather than null until setCollections replaces it.
     */
    private java.util.ArrayList<RedPacketBean> collections = new java.util.ArrayList<>();

    public java.util.ArrayList<RedPacketBean> getCollections() {
        return collections;
    }

    public void setCollections(java.util.ArrayList<RedPacketBean> collections) {
        this.collections = collections;
    }

    public RedPacketBaseBean() {
    }

    protected RedPacketBaseBean(android.os.Parcel in) {
        // Reads back what writeTypedList wrote; if a null list was written, createTypedArrayList
        // gives null here.
        collections = in.createTypedArrayList(RedPacketBean.CREATOR);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeTypedList(collections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketBaseBean> CREATOR = new Creator<RedPacketBaseBean>() {
        @Override
        public RedPacketBaseBean createFromParcel(android.os.Parcel in) {
            return new RedPacketBaseBean(in);
        }

        @Override
        public RedPacketBaseBean[] newArray(int size) {
            return new RedPacketBaseBean[size];
        }
    };
}
