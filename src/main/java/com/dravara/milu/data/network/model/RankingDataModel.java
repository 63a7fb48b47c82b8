/*
 * Gson model of a ranking list entry, with its id and name read from the id and name keys; a
 * missing id reads as 0.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * A ranking list: its id and its name.
 */
public class RankingDataModel extends BaseBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
