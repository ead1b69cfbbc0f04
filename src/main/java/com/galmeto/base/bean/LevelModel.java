/*
 * Holds level and experience values as strings, plus a parallel set of charm values (four ints and
 * one string), and moves them between Android components as a Parcelable. writeToParcel writes all
 * eleven fields in one fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR is the hook Android calls to rebuild instances. The only constructor takes a Parcel, so
 * new objects come from unparceling, after which the setters can change any field.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelModel implements Parcelable {

    private String lev;
    private String nextexp;
    private String exp;
    private String avatar;
    private String levelmin;
    private String levelmax;
    private int charm_levelmax;
    private int charm_levelmin;
    private int charm_nextexp;
    private int charm_exp;
    /**
     * A String while the other charm values are ints, so it goes through writeString and
     * readString, last in both sequences.
     */
    private String charm_lev;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getNextexp() {
        return nextexp;
    }

    public void setNextexp(String nextexp) {
        this.nextexp = nextexp;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevelmin() {
        return levelmin;
    }

    public void setLevelmin(String levelmin) {
        this.levelmin = levelmin;
    }

    public String getLevelmax() {
        return levelmax;
    }

    public void setLevelmax(String levelmax) {
        this.levelmax = levelmax;
    }

    public int getCharm_levelmax() {
        return charm_levelmax;
    }

    public void setCharm_levelmax(int charm_levelmax) {
        this.charm_levelmax = charm_levelmax;
    }

    public int getCharm_levelmin() {
        return charm_levelmin;
    }

    public void setCharm_levelmin(int charm_levelmin) {
        this.charm_levelmin = charm_levelmin;
    }

    public int getCharm_nextexp() {
        return charm_nextexp;
    }

    public void setCharm_nextexp(int charm_nextexp) {
        this.charm_nextexp = charm_nextexp;
    }

    public int getCharm_exp() {
        return charm_exp;
    }

    public void setCharm_exp(int charm_exp) {
        this.charm_exp = charm_exp;
    }

    public String getCharm_lev() {
        return charm_lev;
    }

    public void setCharm_lev(String charm_lev) {
        this.charm_lev = charm_lev;
    }


    /**
     * Prints only the six non-charm fields; unset strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "LevelModel{" +
                "lev='" + lev + '\'' +
                ", nextexp='" + nextexp + '\'' +
                ", exp='" + exp + '\'' +
                ", avatar='" + avatar + '\'' +
                ", levelmin='" + levelmin + '\'' +
                ", levelmax='" + levelmax + '\'' +
                '}';
    }

    /**
     * Each read must match writeToParcel one for one: six strings, then four ints, then one
     * string. A Parcel holds values by position, not by name, so swapping or dropping a single
     * read would misassign every value after it.
     */
    protected LevelModel(Parcel in) {
        lev = in.readString();
        nextexp = in.readString();
        exp = in.readString();
        avatar = in.readString();
        levelmin = in.readString();
        levelmax = in.readString();
        charm_levelmax = in.readInt();
        charm_levelmin = in.readInt();
        charm_nextexp = in.readInt();
        charm_exp = in.readInt();
        charm_lev = in.readString();
    }

    /**
     * Android needs this static field to unparcel the class; createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<LevelModel> CREATOR = new Creator<LevelModel>() {
        @Override
        public LevelModel createFromParcel(Parcel in) {
            return new LevelModel(in);
        }

        @Override
        public LevelModel[] newArray(int size) {
            return new LevelModel[size];
        }
    };

    /**
     * 0 declares that none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lev);
        dest.writeString(nextexp);
        dest.writeString(exp);
        dest.writeString(avatar);
        dest.writeString(levelmin);
        dest.writeString(levelmax);
        dest.writeInt(charm_levelmax);
        dest.writeInt(charm_levelmin);
        dest.writeInt(charm_nextexp);
        dest.writeInt(charm_exp);
        dest.writeString(charm_lev);
    }

}
