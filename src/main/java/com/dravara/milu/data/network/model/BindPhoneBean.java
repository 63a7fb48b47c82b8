package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * Request body binding a phone number, checked by its SMS code, to the signed-in account.
 */
public class BindPhoneBean extends BaseBean {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("authCode")
    private String authCode;
    @SerializedName("sessionId")
    private String sessionId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
