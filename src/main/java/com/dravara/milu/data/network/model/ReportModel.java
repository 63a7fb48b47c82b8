/*
 * A report payload whose six fields are set only by the constructor; the class has no getters or
 * setters.
 */
package com.dravara.milu.data.network.model;

import java.io.Serializable;

public class ReportModel implements Serializable {

    private String content;
    private String devNum;
    private String imei;
    private String ip;
    private String sessionId;
    private int type;

    /**
     * Five String parameters come in a row, so swapping two arguments still compiles. Keep call
     * sites in the order content, devNum, imei, ip, sessionId.
     */
    public ReportModel(String content, String devNum, String imei, String ip, String sessionId, int type) {
        this.content = content;
        this.devNum = devNum;
        this.imei = imei;
        this.ip = ip;
        this.sessionId = sessionId;
        this.type = type;
    }
}
