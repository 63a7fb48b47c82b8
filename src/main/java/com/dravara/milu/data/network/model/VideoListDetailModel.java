/*
 * Describes one video entry tied to a book: the book's name, author, summary and logo sit
 * alongside the video's URLs and watched flag, as plain fields with getters and setters. It both
 * extends BaseBean and implements Serializable, so an instance can go through Java serialization.
 * Every field is a String or an int, which keeps that working, and any new field must be
 * serializable too or be marked transient. No field carries a name annotation, so under field-name
 * mapping such as Gson's default, renaming a field changes its JSON key.
 */
package com.dravara.milu.data.network.model;

import com.dravara.common.bean.BaseBean;

import java.io.Serializable;

public class VideoListDetailModel extends BaseBean implements Serializable {
    private String bookAuthor;
    private String bookLogoUrl;
    private String videoDefaultImg;
    private int bookId;
    private String bookName;
    private String bookSummary;
    /**
     * category and categoryStr are both strings kept side by side, and neither is derived from the
     * other here.
     */
    private String category;
    private String categoryStr;
    /**
     * id and bookId are held separately, and nothing in this class ties one to the other.
     */
    private int id;
    /**
     * An int flag, not a boolean, and this class defines no values for it.
     */
    private int isWatched;
    private String videoLogoUrl;
    private String videoSharePage;

    private String videoUrl;

    /**
     * Leaves out bookAuthor, bookLogoUrl and videoDefaultImg, so those three never appear in
     * logged output.
     */
    @Override
    public String toString() {
        return "VideoListDetailModel{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", bookSummary='" + bookSummary + '\'' +
                ", category='" + category + '\'' +
                ", categoryStr='" + categoryStr + '\'' +
                ", id=" + id +
                ", isWatched=" + isWatched +
                ", videoLogoUrl='" + videoLogoUrl + '\'' +
                ", videoSharePage='" + videoSharePage + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }

    public String getBookLogoUrl() {
        return bookLogoUrl;
    }

    public void setBookLogoUrl(String bookLogoUrl) {
        this.bookLogoUrl = bookLogoUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getVideoDefaultImg() {
        return videoDefaultImg;
    }

    public void setVideoDefaultImg(String videoDefaultImg) {
        this.videoDefaultImg = videoDefaultImg;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookSummary() {
        return bookSummary;
    }

    public void setBookSummary(String bookSummary) {
        this.bookSummary = bookSummary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsWatched() {
        return isWatched;
    }

    public void setIsWatched(int isWatched) {
        this.isWatched = isWatched;
    }

    public String getVideoLogoUrl() {
        return videoLogoUrl;
    }

    public void setVideoLogoUrl(String videoLogoUrl) {
        this.videoLogoUrl = videoLogoUrl;
    }

    public String getVideoSharePage() {
        return videoSharePage;
    }

    public void setVideoSharePage(String videoSharePage) {
        this.videoSharePage = videoSharePage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
