package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * One board of a library leaderboard module: its board type ("6" to "10"), sex and title.
 */
public class LeaderBoardParam extends BaseBean {

    @SerializedName("type")
    private String type;
    @SerializedName("gender")
    private String gender;
    @SerializedName("title")
    private String title;

    public String getType() {
        return type;
    }

    public String getGender() {
        return gender;
    }

    public String getTitle() {
        return title;
    }
}
