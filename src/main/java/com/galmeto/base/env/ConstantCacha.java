package com.galmeto.base.env;

/**
 * Settings the server hands out at start and the screens read: smallWhisper turns on the
 * whisper and danmaku buttons of the room's chat input (on, as the app's other such switch,
 * smallSearch, starts).
 */
public class ConstantCacha {
    public static boolean smallWhisper = true;
    /** The API version the web games call the server with; none is handed out yet. */
    public static String apiv = "";
}
