/*
 * Holds the account record the server returns at login. Gson fills it from JSON, and callers read
 * it back through plain getters and setters. Most fields carry an explicit @SerializedName key,
 * and the rest are matched by their own field names. Only toString reads more than one field,
 * joining most of them into one line for logging. The class has no checks, defaults or derived
 * values, so any field whose key is absent stays at its Java default of null or 0.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

/**
 * 登录信息
 */
public class UserInfo extends BaseBean {
    /**
     * The JSON key is spelled "addBookself" while the field is addBookshelf. You can rename the
     * field freely, but if the annotation text changes, the value silently stays 0. Unlike the
     * other fields, this one is package-private, so classes in this package can read it without
     * the getter.
     */
    @SerializedName("addBookself")
    int addBookshelf;
    @SerializedName("birth")
    private String birth;
    @SerializedName("career")
    private String career;
    @SerializedName("city")
    private String city;
    private String preference;
    @SerializedName("dealInvitation")
    private String dealInvitation;
    /**
     * Kept as a long, unlike the int ids in the other models of this package, so ids beyond the
     * int range survive parsing.
     */
    @SerializedName("userId")
    private long userId;
    @SerializedName("inviteCode")
    private String inviteCode;
    @SerializedName("loginAccount")
    private String loginAccount;
    /**
     * Login and registration times stay as the raw strings the server sends; nothing here parses
     * them, so any format checks belong to the caller.
     */
    @SerializedName("loginTime")
    private String loginTime;
    @SerializedName("loginType")
    private int loginType;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("money")
    private int money;
    /**
     * Maps the camel-cased "nickName" key to a field spelled nickname, so the getter and setter
     * use the lower-case form.
     */
    @SerializedName("nickName")
    private String nickname;
    @SerializedName("openId")
    private String openId;
    @SerializedName("photo")
    private String photo;
    @SerializedName("points")
    private int points;
    @SerializedName("registerTime")
    private String registerTime;
    @SerializedName("registerTips")
    private String registerTips;
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * Sex is a raw int code; no constants in this class name its values.
     */
    @SerializedName("sex")
    private int sex;
    @SerializedName("wxNickname")
    private String wxNickname;
    @SerializedName("constellation")
    private String constellation;
    /**
     * Stored as an int flag rather than a boolean, and the class attaches no meaning to particular
     * values.
     */
    private int isNewUser;


    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getAddBookshelf() {
        return addBookshelf;
    }

    public String getBirth() {

        return birth;
    }


    public String getCareer() {
        return career;
    }


    public String getCity() {
        return city;
    }


    public String getConstellation() {
        return constellation;
    }

    public String getDealInvitation() {
        return dealInvitation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRegisterTips() {
        return registerTips;
    }

    public int getSex() {
        return sex;
    }

    public long getUserId() {
        return userId;
    }

    public void setAddBookshelf(int addBookshelf) {
        this.addBookshelf = addBookshelf;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDealInvitation(String dealInvitation) {
        this.dealInvitation = dealInvitation;
    }


    public void setPhoto(String photo) {
        this.photo = photo;
    }


    public void setRegisterTips(String registerTips) {
        this.registerTips = registerTips;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Builds one line in declaration order but leaves out constellation and isNewUser, and labels
     * preference as "preferences". Logs therefore never show the first two, and a search for
     * "preference=" will miss the third.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "addBookshelf=" + addBookshelf +
                ", birth='" + birth + '\'' +
                ", career='" + career + '\'' +
                ", city='" + city + '\'' +
                ", preferences='" + preference + '\'' +
                ", dealInvitation='" + dealInvitation + '\'' +
                ", userId=" + userId +
                ", inviteCode='" + inviteCode + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", loginType=" + loginType +
                ", mobile='" + mobile + '\'' +
                ", money=" + money +
                ", nickname='" + nickname + '\'' +
                ", openId='" + openId + '\'' +
                ", photo='" + photo + '\'' +
                ", points=" + points +
                ", registerTime='" + registerTime + '\'' +
                ", registerTips='" + registerTips + '\'' +
                ", sex=" + sex +
                ", sessionId='" + sessionId + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
                '}';
    }
}
