package com.galmeto.base.bean;

/**
 * A title or a seat frame of the user (/q100/userLabelList, /q100/seatFrameList): its id (lid for
 * seat frames), name and picture, and whether the user has it (is_get 1) and wears it (is_use 1).
 */
public class MineTitleModel {
    private int id;
    private int lid;
    private String title;
    private String avatar;
    private int is_get;
    private int is_use;

    public int getId() {
        return id;
    }

    public int getLid() {
        return lid;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_get() {
        return is_get;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }
}
