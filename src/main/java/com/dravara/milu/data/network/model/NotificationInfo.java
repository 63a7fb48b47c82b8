package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * The latest message of one kind: the unread count, its time and its text.
 */
public class NotificationInfo extends BaseBean {

    @SerializedName("num")
    private int num;
    @SerializedName("time")
    private String time;
    @SerializedName("content")
    private String content;

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
