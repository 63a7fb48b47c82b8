/*
 * Carries a device number, an IMEI and a preference string together as one BaseBean. It is built
 * either empty and filled by setters, or all at once through the three-argument constructor.
 */
package com.dravara.milu.data.network.model;

import com.dravara.common.bean.BaseBean;

public class UserPrefs extends BaseBean {
    private String devNo;
    private String imei;
    private String preference;

    /**
     * Declared explicitly because adding the three-argument constructor removes Java's implicit
     * no-argument one.
     */
    public UserPrefs() {
    }


    public UserPrefs(String devNo, String imei, String preference) {
        this.devNo = devNo;
        this.imei = imei;
        this.preference = preference;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
