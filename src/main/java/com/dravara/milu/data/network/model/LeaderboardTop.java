/*
 * A leaderboard entry read from JSON that exposes only its name and order. The orderNum key is
 * read into order, and the other fields are filled from keys matching their own names.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;

public class LeaderboardTop {
    @SerializedName("leaderboardName")
    private String leaderboardName;
    @SerializedName("orderNum")
    private int order;
    private int id;
    private int bookId;
    private int leaderboardId;
    private String addTime;

    public String getLeaderboardName() {
        return leaderboardName;
    }

    public int getOrder() {
        return order;
    }
}
