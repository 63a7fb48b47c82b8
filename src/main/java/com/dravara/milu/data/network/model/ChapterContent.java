/*
 * Holds one chapter record as the server returns it. Gson fills each field from the JSON key named
 * in its @SerializedName, and the getters and setters only read and write those fields. Dates stay
 * as the raw strings sent. Flags such as isDelete and txtIsCharge stay as ints, so callers must
 * compare them against the server's numeric codes themselves.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class ChapterContent extends BaseBean {

    /**
     * Kept as the server's text. Nothing here parses it, so any change in date format reaches
     * callers unchanged.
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
    /**
     * The chapter's body text. A missing JSON key leaves this null, so callers of
     * getChapterContent should check for null before measuring or rendering it.
     */
    @SerializedName("chapterContent")
    private String chapterContent;
    /**
     * The server supplies this count; it is not computed from chapterContent, so it can differ
     * from the length of that string.
     */
    @SerializedName("chapterContentCounts")
    private int chapterContentCounts;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("chapterOrders")
    private int chapterOrders;
    /**
     * Stored as an int, so the server must send a whole number for this key.
     */
    @SerializedName("chapterPrice")
    private int chapterPrice;
    @SerializedName("id")
    private int id;
    /**
     * A numeric flag, not a boolean. A missing key gives 0, the same as an explicit 0 from the
     * server.
     */
    @SerializedName("isDelete")
    private int isDelete;
    @SerializedName("miguChapterId")
    private String miguChapterId;
    @SerializedName("txtIsCharge")
    private int txtIsCharge;
    @SerializedName("updateDate")
    private String updateDate;

    public String getAddDate() {
        return addDate;
    }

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
