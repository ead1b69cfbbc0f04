package com.galmeto.base.bean;

/**
 * Entering a live room (/live/enterroom).
 */
public class NewEnterModel {

    /**
     * True when the room's anchor has blacklisted the caller.
     */
    private boolean isBlacklist;

    public boolean isBlacklist() {
        return isBlacklist;
    }

    public void setBlacklist(boolean blacklist) {
        isBlacklist = blacklist;
    }

    /** The caller's fan card in this room (level, name, free danmaku, speech style). */
    private FansModel fans;
    /** 1 while the caller is a new user (a "new" badge on their lines). */
    /** 1 hides the room's activity modules (raider, games) from this user. */
    private int module_hide;
    private boolean isFollowed;

    public int getModule_hide() {
        return module_hide;
    }

    public void setModule_hide(int module_hide) {
        this.module_hide = module_hide;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    private int newLabel;

    public FansModel getFans() {
        return fans;
    }

    public void setFans(FansModel fans) {
        this.fans = fans;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public void setNewLabel(int newLabel) {
        this.newLabel = newLabel;
    }

    public static class FansModel implements java.io.Serializable {
        private int fans_level;
        private String fans_Name;
        /** 1 when the fan card gives a free danmaku. */
        private int freebarrage;
        /** 1: the fan's speech bubble. */
        private int speak_type;
        /** 1: the fan's speech in colour. */
        private int speak_color;
        /** 1: the fan enters with the fan-card line style. */
        private int enter_type;

        public int getEnter_type() {
            return enter_type;
        }

        public void setEnter_type(int enter_type) {
            this.enter_type = enter_type;
        }

        public int getFans_level() {
            return fans_level;
        }

        public void setFans_level(int fans_level) {
            this.fans_level = fans_level;
        }

        public String getFans_Name() {
            return fans_Name;
        }

        public void setFans_Name(String fans_Name) {
            this.fans_Name = fans_Name;
        }

        public int getFreebarrage() {
            return freebarrage;
        }

        public void setFreebarrage(int freebarrage) {
            this.freebarrage = freebarrage;
        }

        public int getSpeak_type() {
            return speak_type;
        }

        public void setSpeak_type(int speak_type) {
            this.speak_type = speak_type;
        }

        public int getSpeak_color() {
            return speak_color;
        }

        public void setSpeak_color(int speak_color) {
            this.speak_color = speak_color;
        }
    }
}
