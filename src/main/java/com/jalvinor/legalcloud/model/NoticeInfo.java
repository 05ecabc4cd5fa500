/*
 * Holds a notice's text and integer type through plain getters and setters, with no other logic.
 */
package com.jalvinor.legalcloud.model;

public class NoticeInfo {

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return this.type;
    }

}
