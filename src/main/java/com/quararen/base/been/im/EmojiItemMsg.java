/*
 * Extends MsgBean with one EmojiBean holding the emoji's id, group id, a numeric result and a gif
 * address. The setters store values as given, and nothing links the result to the kind of emoji.
 */
package com.quararen.base.been.im;

/**
 * An emoji sent from a seat, with its result (dice, spin, coin, number).
 */
public class EmojiItemMsg extends MsgBean {
    /**
     * Null until set, and separate from the inherited msg body.
     */
    private EmojiBean emojiBean;

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }

    /** The emoji and, for the games, its result. */
    public static class EmojiBean implements java.io.Serializable {
        private int emoji_id;
        private int emoji_group_id;
        /**
         * Starts at 0, so a result that was never set reads the same as a result of 0.
         */
        private int emoji_result;
        private String emoji_gif;

        public int getEmoji_id() {
            return emoji_id;
        }

        public void setEmoji_id(int emoji_id) {
            this.emoji_id = emoji_id;
        }

        public int getEmoji_group_id() {
            return emoji_group_id;
        }

        public void setEmoji_group_id(int emoji_group_id) {
            this.emoji_group_id = emoji_group_id;
        }

        public int getEmoji_result() {
            return emoji_result;
        }

        public void setEmoji_result(int emoji_result) {
            this.emoji_result = emoji_result;
        }

        public String getEmoji_gif() {
            return emoji_gif;
        }

        public void setEmoji_gif(String emoji_gif) {
            this.emoji_gif = emoji_gif;
        }
    }
}
