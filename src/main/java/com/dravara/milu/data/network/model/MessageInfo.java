/*
 * Generic Gson envelope for a page of messages, where T sets the item type, such as SystemMsg or
 * RewardMsg below. The status, message and page count come together with the list.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's messages: the status (1 is success), the messages and the page count.
 */
public class MessageInfo<T> {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("pages")
    private int pages;
    /**
     * Gson fills the list with T objects only when it is given the full type, such as a TypeToken
     * of MessageInfo<SystemMsg>; otherwise the elements arrive as maps.
     */
    @SerializedName("data")
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * System message item, with its time and its text read from messageContent.
     */
    public static class SystemMsg {
        @SerializedName("time")
        private String time;
        @SerializedName("messageContent")
        private String messageContent;

        public String getTime() {
            return time;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }

    /**
     * Reward message item; it uses the same time key as SystemMsg, but its text comes from msg.
     */
    public static class RewardMsg {
        @SerializedName("time")
        private String time;
        @SerializedName("msg")
        private String msg;

        public String getTime() {
            return time;
        }

        public String getMsg() {
            return msg;
        }
    }
}
