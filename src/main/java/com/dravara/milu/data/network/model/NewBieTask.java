/*
 * Records the status of each beginner task as an int read from its own JSON key. The tasks are
 * invitation, question, registration and sharing, plus three tasks keyed ten, twenty and thirty.
 * The getters and setters only read and write these values.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class NewBieTask extends BaseBean {

    /**
     * Every status is an int code, not a boolean. An absent key leaves 0, which cannot be told
     * apart here from an explicit 0.
     */
    @SerializedName("invitationStatus")
    private int invitationStatus;
    @SerializedName("questionStatus")
    private int questionStatus;
    @SerializedName("registerStatus")
    private int registerStatus;
    @SerializedName("shareStatus")
    private int shareStatus;
    /**
     * tenStatus, twentyStatus and thirtyStatus are separate fields. Their accessors appear in ten,
     * twenty, thirty order, not in field order.
     */
    @SerializedName("tenStatus")
    private int tenStatus;
    @SerializedName("thirtyStatus")
    private int thirtyStatus;
    @SerializedName("twentyStatus")
    private int twentyStatus;

    public int getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(int invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getTenStatus() {
        return tenStatus;
    }

    public void setTenStatus(int tenStatus) {
        this.tenStatus = tenStatus;
    }

    public int getTwentyStatus() {
        return twentyStatus;
    }

    public void setTwentyStatus(int twentyStatus) {
        this.twentyStatus = twentyStatus;
    }

    public int getThirtyStatus() {
        return thirtyStatus;
    }

    public void setThirtyStatus(int thirtyStatus) {
        this.thirtyStatus = thirtyStatus;
    }
}
