package com.galmeto.base.env;

/**
 * The holiday skin: while isSkin is on, the home tabs show these images instead of their plain
 * look. Read as static fields (isSkin, rmDefaultImg …) and as static getters (isSkin(),
 * getHotDefaultImg() …). Off until a skin is loaded.
 */
public class SkinConfig {

    public static boolean isSkin = false;

    /** The voice room's backgrounds while the skin is on; the room picks one at random. */
    public static java.util.List<String> roomBg = new java.util.ArrayList<>();

    // the voice tab's labels: 热门 rm, 女友 nvy, 男友 nany, 唱歌 dc, 情感 qg
    public static String rmDefaultImg;
    public static String rmSelectedImg;
    public static String nvyDefaultImg;
    public static String nvySelectedImg;
    public static String nanyDefaultImg;
    public static String nanySelectedImg;
    public static String dcDefaultImg;
    public static String dcSelectedImg;
    public static String qgDefaultImg;
    public static String qgSelectedImg;

    // the recommend tab's buttons: 热门 hot, PK pk, 新星 xx, 才艺 cy, 聊天 kl
    public static String hotDefaultImg;
    public static String hotSelectedImg;
    public static String pkDefaultImg;
    public static String pkSelectedImg;
    public static String xxDefaultImg;
    public static String xxSelectedImg;
    public static String cyDefaultImg;
    public static String cySelectedImg;
    public static String klDefaultImg;
    public static String klSelectedImg;

    public static boolean isSkin() {
        return isSkin;
    }

    public static String getHotDefaultImg() {
        return hotDefaultImg;
    }

    public static String getHotSelectedImg() {
        return hotSelectedImg;
    }

    public static String getPkDefaultImg() {
        return pkDefaultImg;
    }

    public static String getPkSelectedImg() {
        return pkSelectedImg;
    }

    public static String getXxDefaultImg() {
        return xxDefaultImg;
    }

    public static String getXxSelectedImg() {
        return xxSelectedImg;
    }

    public static String getCyDefaultImg() {
        return cyDefaultImg;
    }

    public static String getCySelectedImg() {
        return cySelectedImg;
    }

    public static String getKlDefaultImg() {
        return klDefaultImg;
    }

    public static String getKlSelectedImg() {
        return klSelectedImg;
    }
}
