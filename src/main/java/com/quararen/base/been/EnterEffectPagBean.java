package com.quararen.base.been;

/**
 * A PAG entry effect to play, with the text put into it.
 */
public class EnterEffectPagBean {
    private int type;
    private String path;
    private String replaceText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }
}
