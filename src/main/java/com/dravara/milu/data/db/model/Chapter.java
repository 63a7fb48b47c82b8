/*
 * Carries one book chapter both as a Gson-mapped network record and as a row of the chapter table
 * that ChapterDao writes. The SerializedName annotations fix the JSON keys, while ChapterDao maps
 * each field to a column in declaration order. ChapterDao.readEntity builds instances through the
 * full constructor. The empty constructor serves Gson, and the setters serve in-place refills.
 */
package com.dravara.milu.data.db.model;

import com.google.gson.annotations.SerializedName;

public class Chapter {

    /**
     * String fields stay null when the JSON omits them and are stored as SQL NULL; int fields
     * default to 0 and are always written.
     */
    @SerializedName("addDate")
    private String addDate;
    @SerializedName("bookId")
    private int bookId;
    @SerializedName("buyNum")
    private int buyNum;
    @SerializedName("chapterBackCounts")
    private int chapterBackCounts;
    @SerializedName("chapterBackName")
    private String chapterBackName;
    @SerializedName("chapterContent")
    private String chapterContent;
    @SerializedName("chapterContentCounts")
    private int chapterContentCounts;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("chapterOrders")
    private int chapterOrders;
    @SerializedName("chapterPrice")
    private int chapterPrice;
    /**
     * Filled from the JSON key "id"; it is an ordinary column rather than a table key, and it is
     * the value queryChapterInfo filters on.
     */
    @SerializedName("id")
    private int chapterId;
    @SerializedName("isDelete")
    private int isDelete;
    @SerializedName("miguChapterId")
    private String miguChapterId;
    @SerializedName("txtIsCharge")
    private int txtIsCharge;
    /**
     * Both date fields stay as the strings received and are stored as TEXT; nothing here parses
     * them.
     */
    @SerializedName("updateDate")
    private String updateDate;

    /**
     * Parameter order follows the column order ChapterDao.readEntity reads, offset+0 to offset+14.
     * Swapping two same-typed parameters, such as bookId and buyNum, would silently exchange their
     * values on load.
     */
    public Chapter(String addDate, int bookId, int buyNum, int chapterBackCounts,
                   String chapterBackName, String chapterContent, int chapterContentCounts,
                   String chapterName, int chapterOrders, int chapterPrice, int chapterId,
                   int isDelete, String miguChapterId, int txtIsCharge, String updateDate) {
        this.addDate = addDate;
        this.bookId = bookId;
        this.buyNum = buyNum;
        this.chapterBackCounts = chapterBackCounts;
        this.chapterBackName = chapterBackName;
        this.chapterContent = chapterContent;
        this.chapterContentCounts = chapterContentCounts;
        this.chapterName = chapterName;
        this.chapterOrders = chapterOrders;
        this.chapterPrice = chapterPrice;
        this.chapterId = chapterId;
        this.isDelete = isDelete;
        this.miguChapterId = miguChapterId;
        this.txtIsCharge = txtIsCharge;
        this.updateDate = updateDate;
    }

    /**
     * Gson uses this no-argument constructor when it deserializes, then assigns fields directly by
     * their SerializedName keys.
     */
    public Chapter() {
    }


    public String getAddDate() {
        return addDate;
    }

    /**
     * The setters also serve ChapterDao's in-place readEntity, which calls each one in column
     * order.
     */
    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getChapterBackCounts() {
        return chapterBackCounts;
    }

    public void setChapterBackCounts(int chapterBackCounts) {
        this.chapterBackCounts = chapterBackCounts;
    }

    public String getChapterBackName() {
        return chapterBackName;
    }

    public void setChapterBackName(String chapterBackName) {
        this.chapterBackName = chapterBackName;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public int getChapterContentCounts() {
        return chapterContentCounts;
    }

    public void setChapterContentCounts(int chapterContentCounts) {
        this.chapterContentCounts = chapterContentCounts;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrders() {
        return chapterOrders;
    }

    public void setChapterOrders(int chapterOrders) {
        this.chapterOrders = chapterOrders;
    }

    public int getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(int chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    /**
     * Read by ChapterDao.bindValues for the CHAPTER_ID column at bind index 11.
     */
    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getMiguChapterId() {
        return miguChapterId;
    }

    public void setMiguChapterId(String miguChapterId) {
        this.miguChapterId = miguChapterId;
    }

    public int getTxtIsCharge() {
        return txtIsCharge;
    }

    public void setTxtIsCharge(int txtIsCharge) {
        this.txtIsCharge = txtIsCharge;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
