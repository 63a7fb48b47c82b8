package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * One system parameter; its value is text.
 */
public class SystemParamBean extends BaseBean {

    @SerializedName("dictValue")
    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }
}
