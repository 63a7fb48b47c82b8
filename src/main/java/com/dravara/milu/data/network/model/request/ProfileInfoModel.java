/*
 * Groups profile fields as public, mutable members with no accessors or base class.
 */
package com.dravara.milu.data.network.model.request;

public class ProfileInfoModel {
    public String nickname;
    public String sessionId;
    public String city;
    public String career;
    public String birth;
    public String photo;
    public int sex;
    public String constellation;
}
