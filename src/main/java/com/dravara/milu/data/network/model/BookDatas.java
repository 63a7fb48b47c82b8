/*
 * Generic envelope that Gson fills from a paged list answer, where T is the type of the data
 * element. The status and message come together with the paging fields.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a paged list answer: the status (1 is success), the data and the paging.
 */
public class BookDatas<T> {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;
    /**
     * Gson leaves a missing key at its field default, so if the answer omits pageNo, pages or
     * counts, that field reads as 0.
     */
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pages")
    private int pages;
    @SerializedName("counts")
    private int counts;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPages() {
        return pages;
    }

    public int getCounts() {
        return counts;
    }
}
