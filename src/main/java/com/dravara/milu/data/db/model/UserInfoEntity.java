/*
 * Holds one cached user row: the session id that serves as its primary key, plus a nickname and a
 * photo, either of which may be null.
 */
package com.dravara.milu.data.db.model;

/**
 * The signed-in user as cached on this device, keyed by the session id, stored by
 * UserInfoEntityDao.
 */
public class UserInfoEntity {

    /**
     * Primary key of USER_INFO_ENTITY. The DAO never generates it, so it must be set before
     * insert.
     */
    private String sessionId;
    private String nickName;
    private String photo;

    public UserInfoEntity() {
    }

    /**
     * The arguments come in the same order as the columns the DAO reads: session id, nickname,
     * photo.
     */
    public UserInfoEntity(String sessionId, String nickName, String photo) {
        this.sessionId = sessionId;
        this.nickName = nickName;
        this.photo = photo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
