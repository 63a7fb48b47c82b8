package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the books the user read: the status (1 is success), the books and the page count.
 */
public class WeeklyReadInfo {

    @SerializedName("status")
    private int status;
    @SerializedName("pages")
    private int pages;
    @SerializedName("data")
    private List<WeeklyReadBook> data;

    public int getStatus() {
        return status;
    }

    public int getPages() {
        return pages;
    }

    public List<WeeklyReadBook> getData() {
        return data;
    }
}
