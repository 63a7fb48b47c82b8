/*
 * Immutable value that Gson serializes under the keys in the annotations. It has no getters, so
 * its only use is going out as JSON.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a web page is told of the signed-in user and this device.
 */
public class DeviceInfoBean {

    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("imei")
    private final String imei;
    @SerializedName("sn")
    private final String sn;
    @SerializedName("ip")
    private final String ip;
    @SerializedName("clientVersion")
    private final String clientVersion;

    /**
     * All five values are stored as given, nulls included; by default Gson leaves null fields out
     * when writing.
     */
    public DeviceInfoBean(String sessionId, String imei, String sn, String ip, String clientVersion) {
        this.sessionId = sessionId;
        this.imei = imei;
        this.sn = sn;
        this.ip = ip;
        this.clientVersion = clientVersion;
    }
}
