/*
 * Result of a share action, holding the share count and current points as strings. Unlike most
 * models here, it does not extend BaseBean.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

public class ShareResponse {

    @SerializedName("shareCount")
    private String shareCount;
    @SerializedName("currentPoints")
    private String currentPoints;

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(String currentPoints) {
        this.currentPoints = currentPoints;
    }
}
