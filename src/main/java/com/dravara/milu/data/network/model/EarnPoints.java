/*
 * Gson result for an earn-points call, holding the current point total and a status, both kept as
 * strings.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class EarnPoints extends BaseBean {

    @SerializedName("currentPoints")
    private String currentPoints;
    /**
     * Compare status as text; nothing here converts it to a number.
     */
    @SerializedName("status")
    private String status;

    public String getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(String currentPoints) {
        this.currentPoints = currentPoints;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
