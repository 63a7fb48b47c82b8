/*
 * Holds the core fields of one book inside a detail response, filled by Gson. Thirteen fields have
 * no annotation and bind to JSON keys equal to their names; categoryStr, hotness and hotComment
 * carry @SerializedName, the last two under keys that differ from their Java names. Those three
 * have only getters, so parsing is their sole source, while the rest can also be set in code.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.io.Serializable;

public class BookDetailInfoModel extends BaseBean implements Serializable {

    /**
     * Unannotated fields match keys by their exact Java names, so renaming one of them changes
     * which JSON key it reads.
     */
    private String bookAuthor;
    private int bookFinish;
    private String bookLogoUrl;
    private String bookName;
    /**
     * An int here, whereas Book stores bookNum as double; a fractional JSON value such as 12.5
     * cannot be read into this field and Gson reports a syntax error.
     */
    private int bookNum;
    private float bookScore; //评分
    private String bookSummary;
    private String category;
    private int hasVideo;
    private int id;
    private int joinBookshelf;
    private String thirdAccount;
    private int videoId;
    @SerializedName("categoryStr")
    private String categoryStr;
    /**
     * Read from the "hotVolume" key as float, so an integer 1200 in JSON becomes 1200.0f; Book
     * reads the same key into an int.
     */
    @SerializedName("hotVolume")
    private float hotness;// 热度
    /**
     * Bound to the "commentRemark" key, the same key Book stores under commentRemark.
     */
    @SerializedName("commentRemark")
    private String hotComment;// 热评


    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookFinish(int bookFinish) {
        this.bookFinish = bookFinish;
    }

    public int getBookFinish() {
        return bookFinish;
    }

    public void setBookLogoUrl(String bookLogoUrl) {
        this.bookLogoUrl = bookLogoUrl;
    }

    public String getBookLogoUrl() {
        return bookLogoUrl;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookScore(float bookScore) {
        this.bookScore = bookScore;
    }

    public float getBookScore() {
        return bookScore;
    }

    public void setBookSummary(String bookSummary) {
        this.bookSummary = bookSummary;
    }

    public String getBookSummary() {
        return bookSummary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public String getCategory() {
        return category;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setJoinBookshelf(int joinBookshelf) {
        this.joinBookshelf = joinBookshelf;
    }

    public int getJoinBookshelf() {
        return joinBookshelf;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * No setters exist for hotness or hotComment; both stay at 0.0f and null unless the JSON
     * supplies them.
     */
    public float getHotness() {
        return hotness;
    }

    public String getHotComment() {
        return hotComment;
    }

    @Override
    public String toString() {
        // Prints the thirteen unannotated fields only; categoryStr, hotness and hotComment do not
        // appear in the text.
        return "BookDetailInfoModel{" +
                "bookAuthor='" + bookAuthor + '\'' +
                ", bookFinish=" + bookFinish +
                ", bookLogoUrl='" + bookLogoUrl + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookNum=" + bookNum +
                ", bookScore=" + bookScore +
                ", bookSummary='" + bookSummary + '\'' +
                ", category='" + category + '\'' +
                ", hasVideo=" + hasVideo +
                ", id=" + id +
                ", joinBookshelf=" + joinBookshelf +
                ", thirdAccount='" + thirdAccount + '\'' +
                ", videoId=" + videoId +
                '}';
    }
}
