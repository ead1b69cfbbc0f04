/*
 * Carries a game string, a type string and a nested DataBean holding one anchorID string; all
 * start null and are filled through setters.
 */
package com.galmeto.base.bean;

/**
 * @描述：html5g小游戏
 */

public class H5GameBean {

    private DataBean data;
    private String game;
    private String type;

    /**
     * The field data is reached through the accessor pair getDataBean and setDataBean, whose names
     * do not match the field name.
     */
    public DataBean getDataBean() {
        return data;
    }

    public String getGame() {
        return game;
    }

    public String getType() {
        return type;
    }

    public void setDataBean(DataBean data) {
        this.data = data;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class DataBean {
        private String anchorID;

        public String getAnchorID() {
            return anchorID;
        }

        public void setAnchorID(String anchorID) {
            this.anchorID = anchorID;
        }
    }
}
