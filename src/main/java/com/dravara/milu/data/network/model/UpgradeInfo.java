package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * A newer version of the app, where to download it.
 */
public class UpgradeInfo extends BaseBean {

    @SerializedName("apkUrl")
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }
}
