/*
 * Holds the daily task counters from the points response as two ints. It also declares a nested
 * ShareRecord type whose points and share count are strings.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class DailyTask extends BaseBean {

    @SerializedName("dailyPoints")
    private int dailyPoints;
    @SerializedName("dailyShares")
    private int dailyShares;

    public int getDailyPoints() {
        return dailyPoints;
    }

    public void setDailyPoints(int dailyPoints) {
        this.dailyPoints = dailyPoints;
    }

    public int getDailyShares() {
        return dailyShares;
    }

    public void setDailyShares(int dailyShares) {
        this.dailyShares = dailyShares;
    }

    /**
     * A non-static inner class, so Java code must create it through an enclosing instance, as in
     * dailyTask.new ShareRecord(). Its values are strings, unlike the int counters of the outer
     * class.
     */
    public class ShareRecord {
        @SerializedName("currentPoints")
        private String currentPoints;

        @SerializedName("shareCount")
        private String shareCount;

        public String getCurrentPoints() {
            return currentPoints;
        }

        public void setCurrentPoints(String currentPoints) {
            this.currentPoints = currentPoints;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }
    }
}
