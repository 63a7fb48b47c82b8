/*
 * Carries a chapter-list response. Gson maps the listed JSON keys into the fields, including a
 * list of db-layer Chapter objects, and toString prints every field for logging. The class adds no
 * logic beyond its accessors.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;
import com.dravara.milu.data.db.model.Chapter;

import java.util.List;

/**
 * chapters : 章节目录
 * newChapterName : 当前章节名称
 * whetherRemind : 书籍更新提醒状态 0：未订阅 1：已订阅
 * chapterId : 阅读章节id
 * fictionModify : 当前章节对应书籍修改时间
 * joinBookshelf : 书籍是否加入书架状态 0：未加入 1：已加入
 */
public class ChapterInfo extends BaseBean {

    @SerializedName("chapterId")
    private int chapterId;
    /**
     * The JSON key is chaptersContentList, not chapters as the class comment suggests. Renaming
     * the field does no harm, but the annotation string must keep matching the server key or this
     * list stays null.
     */
    @SerializedName("chaptersContentList")
    private List<Chapter> chapters;
    @SerializedName("fictionModify")
    private String fictionModify;
    @SerializedName("joinBookshelf")
    private int joinBookshelf;
    @SerializedName("newChapterName")
    private String newChapterName;
    /**
     * Not described in the class comment. It is stored as received and is 0 when the key is
     * absent.
     */
    @SerializedName("pageNum")
    private int pageNum;
    /**
     * 0 and 1 are the documented values. Any other number is kept as it is, since no setter checks
     * it.
     */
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
        // Appending chapters calls the list's toString, which prints every Chapter, so the output
        // grows with the size of the chapter list.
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
