/*
 * Holds one site-wide notice: the sender's card at the top level and the gift details in the
 * nested ContentsBean. Both classes are Serializable, so the whole notice can be passed between
 * screens in one piece. The getters and setters do nothing beyond storing values.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A site-wide gift notice (IM normal_bigGrab / luckGrab / fansGrab): who sent it and what (contents); type 1 a big gift, 2 a lucky win, 3 a fan gift.
 */
public class AllWorldModel implements Serializable {
    /**
     * Kind of notice as an int code, per the class comment.
     */
    private int type;
    private String nickname;
    private String avatar;
    private String level;
    /**
     * The sender's id, kept as text; the receiving anchor's id in ContentsBean is an int.
     */
    private String real_uid;
    /**
     * Can be null when no gift details came with the notice, so readers check it before using it.
     */
    private ContentsBean contents;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReal_uid() {
        return real_uid;
    }

    public void setReal_uid(String real_uid) {
        this.real_uid = real_uid;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    /** The gift: its name and picture, the win multiple, the anchor it went to, and whether it plays site-wide. */
    public static class ContentsBean implements Serializable {
        /**
         * The gift's name; grab_img holds its picture.
         */
        private String grab;
        private String grab_img;
        /**
         * An int flag rather than a boolean, compared as a number by readers.
         */
        private int is_mysterious;
        /**
         * The multiple, kept as text, as it arrives.
         */
        private String mutil;
        /**
         * The receiving anchor's name; auid holds its numeric id.
         */
        private String anchor;
        /**
         * Int flag for whether the notice plays site-wide.
         */
        private int is_overall;
        private int auid;
        /**
         * Address of the gift's SVGA animation, if any.
         */
        private String svga;
        private String gid;

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public void setGrab_img(String grab_img) {
            this.grab_img = grab_img;
        }

        public int getIs_mysterious() {
            return is_mysterious;
        }

        public void setIs_mysterious(int is_mysterious) {
            this.is_mysterious = is_mysterious;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public int getIs_overall() {
            return is_overall;
        }

        public void setIs_overall(int is_overall) {
            this.is_overall = is_overall;
        }

        public int getAuid() {
            return auid;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
