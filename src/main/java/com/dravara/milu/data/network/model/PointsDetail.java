/*
 * Gson model of one page of points records: the status, the page count and the records, each with
 * a description, a creation time and a point amount.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's points records: the status (1 is success), the records and the page count.
 */
public class PointsDetail {

    @SerializedName("status")
    private int status;
    @SerializedName("pages")
    private int pages;
    /**
     * Null when the answer has no data key, so a caller must check it before iterating.
     */
    @SerializedName("data")
    private List<Record> data;

    public int getStatus() {
        return status;
    }

    public int getPages() {
        return pages;
    }

    public List<Record> getData() {
        return data;
    }

    /**
     * Declared as a static nested class so that Gson can build records without a PointsDetail
     * instance.
     */
    public static class Record {
        @SerializedName("desc")
        private String desc;
        @SerializedName("createTime")
        private String createTime;
        /**
         * Declared as an int, so a missing points key reads as 0.
         */
        @SerializedName("points")
        private int points;

        public String getDesc() {
            return desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPoints() {
            return points;
        }
    }
}
