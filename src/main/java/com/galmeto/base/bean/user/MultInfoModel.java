/*
 * Holds a profile for editing: text fields for the visible details, an interest-tag list, a voice
 * sign made of text plus a media id and an int length, and a list of photos, each with a media id
 * and a path. Every field has only a getter, so the object is filled from outside and read as it
 * is. Lists and strings are null when absent, and the int fields are 0.
 */
package com.galmeto.base.bean.user;

import java.util.List;

/**
 * A user's profile with photos, tags and voice sign (/q100/getMultInfo); nickname_status 0 lets the nickname be edited.
 */
public class MultInfoModel {
    private int avatarstatus;
    private String avatar;
    private String nickname;
    /**
     * This is a boxed Integer, unlike the int fields, so an absent value stays null instead of
     * reading 0. A caller that unboxes it to int must check for null first, or a
     * NullPointerException follows.
     */
    private Integer nickname_status;
    private String sex;
    private String sign;
    private String province;
    private String city;
    private String height;
    private String weight;
    private String occupation;
    private String constellation;
    private List<String> interest_tag;
    private String yy_sign;
    private String yy_sign_media_id;
    private int yy_sign_seconds;
    private List<PhotoBean> photo_list;

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getNickname_status() {
        return nickname_status;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getConstellation() {
        return constellation;
    }

    public List<String> getInterest_tag() {
        return interest_tag;
    }

    public String getYy_sign() {
        return yy_sign;
    }

    public String getYy_sign_media_id() {
        return yy_sign_media_id;
    }

    public int getYy_sign_seconds() {
        return yy_sign_seconds;
    }

    public List<PhotoBean> getPhoto_list() {
        return photo_list;
    }

    /** A photo of the profile. */
    public static class PhotoBean {
        private String media_id;
        private String path;

        public String getMedia_id() {
            return media_id;
        }

        public String getPath() {
            return path;
        }
    }

}
