/*
 * Holds one bookmark record mapped to JSON by Gson: identity fields (id, accountId, bookId,
 * chaptersId), position fields (chapterPos, pagePos, progress), text content and chapter name,
 * time strings, device and session strings and a status code. Every field has a getter and setter
 * that pass values through unchanged. chapterName alone starts non-null, as an empty string.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class BookmarkVO extends BaseBean {
    //删除时间
    @SerializedName("delTime")
    private String delTime;
    //设备序列号
    @SerializedName("imei")
    private String imei;
    //书签任务归属设备sessionId
    @SerializedName("sessionId")
    private String sessionId;
    //阅读进度
    @SerializedName("progress")
    private String progress;
    //书签位置 章节位置
    @SerializedName("chapterPos")
    private int chapterPos;
    //书签位置 页面位置
    @SerializedName("pagePos")
    private int pagePos;

    /**
     * All ids below are int, so JSON numbers beyond the int range, or with a fraction, fail to
     * parse.
     */
    @SerializedName("accountId")
    private int accountId;
    /**
     * Times are kept as raw strings with no date parsing or format check, like delTime above.
     */
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("bookId")
    private int bookId;
    @SerializedName("chaptersId")
    private int chaptersId;
    @SerializedName("content")
    private String content;
    @SerializedName("id")
    private int id;
    /**
     * Any int is accepted; no status values are defined in this class.
     */
    @SerializedName("status")
    private int status;
    //章节名称
    @SerializedName("chapterName")
    private String chapterName = "";

    /**
     * Progress is text here, unlike the double readingProgress of BookShelfDataModel; no numeric
     * parsing is done.
     */
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    /**
     * Because the field starts as "", a bookmark parsed without a chapterName key returns an empty
     * string; a key present with JSON null still sets it to null.
     */
    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChaptersId() {
        return chaptersId;
    }

    public void setChaptersId(int chaptersId) {
        this.chaptersId = chaptersId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * An int here, whereas BookShelfDataModel keeps pagePos as a String.
     */
    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields, with strings in single quotes; a null string shows as
        // 'null'.
        return "BookmarkVO{" +
                "accountId=" + accountId +
                ", addTime='" + addTime + '\'' +
                ", bookId=" + bookId +
                ", chaptersId=" + chaptersId +
                ", content='" + content + '\'' +
                ", delTime='" + delTime + '\'' +
                ", id=" + id +
                ", imei='" + imei + '\'' +
                ", pagePos=" + pagePos +
                ", sessionId='" + sessionId + '\'' +
                ", status=" + status +
                ", chapterName='" + chapterName + '\'' +
                ", chapterPos=" + chapterPos +
                ", progress='" + progress + '\'' +
                '}';
    }
}
