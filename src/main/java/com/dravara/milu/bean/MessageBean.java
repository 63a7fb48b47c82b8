package com.dravara.milu.bean;

/**
 * A row of the message list: its time and its text.
 */
public class MessageBean {

    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
