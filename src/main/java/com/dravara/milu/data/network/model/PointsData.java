/*
 * Gathers a user's points state from one response: the account id, current point total and sign-in
 * data as ints, plus three nested task objects whose JSON keys end in DTO. Gson builds the nested
 * DailyTask, InviteTask and NewBieTask from their own keys.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class PointsData extends BaseBean {

    @SerializedName("accountId")
    private int accountId;
    /**
     * A nested object is null when its DTO key is missing, so check it before chains such as
     * getDailyTask().getDailyPoints().
     */
    @SerializedName("dailyTaskDTO")
    private DailyTask dailyTask;
    @SerializedName("invitationTaskDTO")
    private InviteTask inviteTask;
    /**
     * An int flag rather than a boolean. isNewbie below follows the same pattern, and both read 0
     * when the key is absent.
     */
    @SerializedName("isDoSign")
    private int isDoSign;
    @SerializedName("isNewbie")
    private int isNewbie;
    @SerializedName("newbieTaskDTO")
    private NewBieTask newBieTask;
    @SerializedName("points")
    private int points;
    @SerializedName("signDays")
    private int signDays;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public DailyTask getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(DailyTask dailyTask) {
        this.dailyTask = dailyTask;
    }

    public InviteTask getInviteTask() {
        return inviteTask;
    }

    public void setInviteTask(InviteTask inviteTask) {
        this.inviteTask = inviteTask;
    }

    public int getIsDoSign() {
        return isDoSign;
    }

    public void setIsDoSign(int isDoSign) {
        this.isDoSign = isDoSign;
    }

    public int getIsNewbie() {
        return isNewbie;
    }

    public void setIsNewbie(int isNewbie) {
        this.isNewbie = isNewbie;
    }

    public NewBieTask getNewBieTask() {
        return newBieTask;
    }

    public void setNewBieTask(NewBieTask newBieTask) {
        this.newBieTask = newBieTask;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }
}
