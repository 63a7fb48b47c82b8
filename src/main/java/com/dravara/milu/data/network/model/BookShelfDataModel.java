/*
 * Represents one bookshelf entry: Gson fills the book identity, cover, status and saved reading
 * position from JSON, and two boolean flags hold per-item UI state that code toggles through their
 * setters. The flags start false on every new instance, including those Gson builds. Accessors
 * pass values through without checks, and toString gives a partial text view of the entry.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

import java.io.Serializable;

/**
 * 用户书架的数据模型
 */
public class BookShelfDataModel extends BaseBean implements Serializable {

    public static final int ITEM_IN_TOP = 1;
    public static final int ITEM_IN_LIST = 2;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Not marked transient, so Gson also reads and writes it under the key "isSelected"; without
     * such a key the initializer leaves it false.
     */
    private boolean isSelected = false;//模型数据对应的item是否被选中

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Handled by Gson the same way, under the key "isEditMode".
     */
    private boolean isEditMode = false;//模型数据对应的item是否显示编辑状态

    @SerializedName("bookId")
    private int bookId;
    @SerializedName("bookLogoUrl")
    private String bookLogoUrl;
    @SerializedName("bookName")
    private String bookName;
    /**
     * A String here, while Book stores bookStatus as int; a numeric JSON value such as 1 is still
     * accepted and kept as the text "1".
     */
    @SerializedName("bookStatus")
    private String bookStatus;
    @SerializedName("chaptersId")
    //章节编号
    private int chaptersId;
    @SerializedName("id")
    private int id;
    /**
     * A double as sent; nothing here limits it to a range or converts it to a percentage.
     */
    @SerializedName("readingProgress")
    private double readingProgress;
    @SerializedName("realReadtime")
    private String realReadtime;
    /**
     * chapterPos is an int, but pagePos just below is a String, unlike the int pagePos in
     * BookmarkVO.
     */
    @SerializedName("chapterPos")
    private int chapterPos;
    @SerializedName("pagePos")
    private String pagePos;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookLogoUrl() {
        return bookLogoUrl;
    }

    public void setBookLogoUrl(String bookLogoUrl) {
        this.bookLogoUrl = bookLogoUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getChaptersId() {
        return chaptersId;
    }

    public void setChaptersId(int chaptersId) {
        this.chaptersId = chaptersId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(double readingProgress) {
        this.readingProgress = readingProgress;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getPagePos() {
        return pagePos;
    }

    public void setPagePos(String pagePos) {
        this.pagePos = pagePos;
    }

    public String getRealReadtime() {
        return realReadtime;
    }

    public void setRealReadtime(String realReadtime) {
        this.realReadtime = realReadtime;
    }

    @Override
    public String toString() {
        // Leaves out isSelected, chapterPos, pagePos and realReadtime but includes isEditMode, so
        // two entries differing only in those omitted fields print alike.
        return "BookShelfDataModel{" +
                "bookId=" + bookId +
                ", bookLogoUrl='" + bookLogoUrl + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookStatus='" + bookStatus + '\'' +
                ", chaptersId=" + chaptersId +
                ", id=" + id +
                ", readingProgress=" + readingProgress +
                ", isEditMode=" + isEditMode +
                '}';
    }
}
