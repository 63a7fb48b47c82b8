/*
 * Models one book in a weekly reading list: its name, author, cover, status and read times, plus
 * the chapter, shelf flag and progress the reader reached. Gson fills the annotated fields by
 * their explicit keys and the others by field name. Nothing here validates or derives values, and
 * toString lists every field for logging.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class WeeklyReadBook extends BaseBean {
    /**
     * Kept as strings to match the String bookStatus field, so comparisons need equals rather than
     * ==. This class never checks bookStatus against them.
     */
    public static final String BOOK_STATUS_ON = "0";
    public static final String BOOK_STATUS_OFF = "1";

    @SerializedName("bookAuthor")
    private String bookAuthor;
    @SerializedName("bookLogoUrl")
    private String bookLogoUrl;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("bookStatus")
    private String bookStatus;
    @SerializedName("id")
    private int id;
    /**
     * lastReadTime and readTime stay raw strings, and no parsing or ordering between them is done
     * here.
     */
    @SerializedName("lastReadTime")
    private String lastReadTime;
    @SerializedName("readTime")
    private String readTime;
    private String chapterName;
    /**
     * The explicit 0 equals the int default, so an absent key leaves it at 0 either way.
     */
    private int joinBookshelf = 0;
    /**
     * A double with no range enforced here; whatever the server or a setter supplies is stored as
     * is.
     */
    private double readingProgress;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getJoinBookshelf() {
        return joinBookshelf;
    }

    public void setJoinBookshelf(int joinBookshelf) {
        this.joinBookshelf = joinBookshelf;
    }

    public double getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(double readingProgress) {
        this.readingProgress = readingProgress;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    @Override
    public String toString() {
        return "WeeklyReadBook{" +
                "bookAuthor='" + bookAuthor + '\'' +
                ", bookLogoUrl='" + bookLogoUrl + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookStatus='" + bookStatus + '\'' +
                ", id=" + id +
                ", lastReadTime='" + lastReadTime + '\'' +
                ", readTime='" + readTime + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", joinBookshelf=" + joinBookshelf +
                ", readingProgress=" + readingProgress +
                '}';
    }
}
