/*
 * Wraps one picture address so that it can pass between screens as a Parcelable, written to the
 * parcel and read back as a single string.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture handed to the photo viewer: its address.
 */
public class ImgWatchWrap implements Parcelable {
    private String thumbnail;

    public ImgWatchWrap() {
    }

    /**
     * Reads in the same order that writeToParcel writes, so a new field must be added at the same
     * position in both.
     */
    protected ImgWatchWrap(Parcel in) {
        thumbnail = in.readString();
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so this is 0.
        return 0;
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
}
