/*
 * Read-only bundle of a book's chapter list together with its update state and chapter position.
 */
package com.dravara.milu.bean;

import com.dravara.milu.data.db.model.Chapter;

import java.util.List;

public class CatalogInfo {
    private List<Chapter> chapters;
    private int bookState; // 更新状态
    private int chapterPos; // 章节位置

    public CatalogInfo(int bookState, int chapterPos, List<Chapter> chapters) {
        this.bookState = bookState;
        this.chapterPos = chapterPos;
        this.chapters = chapters;
    }

    /**
     * This constructor sets only the chapters; bookState and chapterPos keep the int default of 0.
     */
    public CatalogInfo(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public int getBookState() {
        return bookState;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
