package com.dravara.milu.data.network.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the login by phone number and SMS code.
 */
public class LoginModel {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("authCode")
    private String authCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
