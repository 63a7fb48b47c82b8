/*
 * Gson-mapped holder for one response that carries a chapter id, a list of Chapter beans, a page
 * number and several string and int flags. Each field has only a plain getter and setter, with no
 * validation.
 */
package com.selrelio.x.reader.model;

import com.google.gson.annotations.SerializedName;
import com.selrelio.x.reader.model.bean.Chapter;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills fields by the SerializedName keys below. Any key missing from the JSON leaves its int
 * field at 0 and its reference field at null.
 */
public class ChapterInfo implements Serializable {
    @SerializedName("chapterId")
    private int chapterId;
    /**
     * The JSON key chaptersContentList differs from the field name, so the annotation is what
     * links them. The list stays null rather than empty when the key is absent.
     */
    @SerializedName("chaptersContentList")
    private List<Chapter> chapters;
    @SerializedName("fictionModify")
    private String fictionModify;
    @SerializedName("joinBookshelf")
    private int joinBookshelf;
    @SerializedName("newChapterName")
    private String newChapterName;
    @SerializedName("pageNum")
    private int pageNum;
    @SerializedName("whetherRemind")
    private int whetherRemind;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public String getFictionModify() {
        return fictionModify;
    }

    public void setFictionModify(String fictionModify) {
        this.fictionModify = fictionModify;
    }

    public int getJoinBookshelf() {
        return joinBookshelf;
    }

    public void setJoinBookshelf(int joinBookshelf) {
        this.joinBookshelf = joinBookshelf;
    }

    public String getNewChapterName() {
        return newChapterName;
    }

    public void setNewChapterName(String newChapterName) {
        this.newChapterName = newChapterName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getWhetherRemind() {
        return whetherRemind;
    }

    public void setWhetherRemind(int whetherRemind) {
        this.whetherRemind = whetherRemind;
    }

    @Override
    public String toString() {
        // Chapters are appended through List.toString, which calls Chapter.toString for each
        // element. That output includes the full chapterContent text, so the result can be very
        // long.
        return "ChapterInfo{" +
                "chapterId=" + chapterId +
                ", chapters=" + chapters +
                ", fictionModify='" + fictionModify + '\'' +
                ", joinBookshelf=" + joinBookshelf +
                ", newChapterName='" + newChapterName + '\'' +
                ", pageNum=" + pageNum +
                ", whetherRemind=" + whetherRemind +
                '}';
    }
}
