/*
 * Collects three system parameters, each a SystemParamBean read from its own JSON key, with
 * accessors and a toString for logging.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class SystemParamater extends BaseBean {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters. A key missing from the JSON leaves its field null.
     */
    @SerializedName("exit")
    SystemParamBean exit;
    @SerializedName("mg_ad_frequency")
    SystemParamBean mg_ad_frequency;
    @SerializedName("cccc")
    SystemParamBean cccc;

    public SystemParamBean getExit() {
        return exit;
    }

    public void setExit(SystemParamBean exit) {
        this.exit = exit;
    }

    public SystemParamBean getMg_ad_frequency() {
        return mg_ad_frequency;
    }

    public void setMg_ad_frequency(SystemParamBean mg_ad_frequency) {
        this.mg_ad_frequency = mg_ad_frequency;
    }

    public SystemParamBean getCccc() {
        return cccc;
    }

    public void setCccc(SystemParamBean cccc) {
        this.cccc = cccc;
    }

    @Override
    public String toString() {
        return "SystemParamater{" +
                "exit=" + exit +
                ", mg_ad_frequency=" + mg_ad_frequency +
                ", cccc=" + cccc +
                '}';
    }
}
