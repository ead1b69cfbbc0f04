package com.quararen.base.been;

/**
 * One PAG effect for the room's gift layer: its kind (type), the local file (path) and the text
 * put into the file's text slot (replaceText).
 */
public class EnterEffectPagBean {
    private int type;
    private String path = "";
    private String replaceText = "";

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
