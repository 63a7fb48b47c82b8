/*
 * Gson model of the invitation task: the invite count, the user's own invite code and a list of
 * invited accounts, each with a nickname and the time it was added.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.util.List;

/**
 * The invitation task of the points page: the user's invite code and the accounts it brought.
 */
public class InviteTask extends BaseBean {

    /**
     * Taken as the server sends it; nothing here ties it to the size of invitedList.
     */
    @SerializedName("invitationCount")
    private int invitationCount;
    @SerializedName("inviteCode")
    private String inviteCode;
    /**
     * Null when the answer has no invitedList key, so a caller must check it before iterating.
     */
    @SerializedName("invitedList")
    private List<InvitedAccount> invitedList;

    public int getInvitationCount() {
        return invitationCount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public List<InvitedAccount> getInvitedList() {
        return invitedList;
    }

    /**
     * Declared as a static nested class so that Gson can create it without an enclosing InviteTask
     * instance.
     */
    public static class InvitedAccount extends BaseBean {
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("addTime")
        private String addTime;

        public String getNickname() {
            return nickname;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
