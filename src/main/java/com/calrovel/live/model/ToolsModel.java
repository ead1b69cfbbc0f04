/*
 * One entry of the tool strip: the label text and an int drawable for its icon.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A tool of the room's tool strip: its label and icon.
 */
public class ToolsModel implements Serializable {
    private String tools;
    private int toolsDrawable;

    /**
     * The only constructor, so every tool is made with both its label and its icon.
     */
    public ToolsModel(String tools, int toolsDrawable) {
        this.tools = tools;
        this.toolsDrawable = toolsDrawable;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public int getToolsDrawable() {
        return toolsDrawable;
    }

    public void setToolsDrawable(int toolsDrawable) {
        this.toolsDrawable = toolsDrawable;
    }
}
