package com.galmeto.base.bean;

/**
 * A protocol text (/app/commonProtocol), its content in HTML.
 */
public class GreenPriModel {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
