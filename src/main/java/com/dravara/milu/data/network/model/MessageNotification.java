/*
 * Pairs two NotificationInfo objects from one response: the JSON key reward fills
 * rewardNotification and the key sys fills systemNotification.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class MessageNotification extends BaseBean {

    @SerializedName("reward")
    private NotificationInfo rewardNotification;
    /**
     * Either object is null when its key is absent from the JSON, so callers must check each one
     * before reading it.
     */
    @SerializedName("sys")
    private NotificationInfo systemNotification;

    public NotificationInfo getRewardNotification() {
        return rewardNotification;
    }

    public void setRewardNotification(NotificationInfo rewardNotification) {
        this.rewardNotification = rewardNotification;
    }

    public NotificationInfo getSystemNotification() {
        return systemNotification;
    }

    public void setSystemNotification(NotificationInfo systemNotification) {
        this.systemNotification = systemNotification;
    }
}
