/*
 * Holds the data for a book's introduction page: summary, category, source, the first chapter's
 * title and text, two lists of related books, and whether the book is on the shelf. All values
 * arrive through the single constructor and have getters only. The lists are stored and returned
 * as the same objects that were passed in.
 */
package com.dravara.milu.bean;

import com.dravara.milu.data.network.model.BookDetailOtherDataModel;

import java.util.List;

/**
 * 简介页面类
 */
public class IntroductionInfo {

    private String bookSummary; // 书籍简介
    private String bookCategory; // 书籍分类
    private String bookSource; // 书籍来源
    private String firstChapterTitle; // 第一章标题
    private String firstChapterContent; // 第一章内容
    private List<BookDetailOtherDataModel> authorOtherBooks; // 作者其他书籍
    private List<BookDetailOtherDataModel> readerOtherBooks; // 读者最爱
    private boolean bookshelfFlag; //是否在书架上


    /**
     * Argument order differs from field order: bookSource comes second to last, after the two
     * lists, and the shelf flag comes last. Swapping two of the String arguments would still
     * compile without any error.
     */
    public IntroductionInfo(String bookSummary, String bookCategory, String firstChapterTitle,
                            String firstChapterContent, List<BookDetailOtherDataModel> authorOtherBooks,
                            List<BookDetailOtherDataModel> readerOtherBooks, String bookSource, boolean flag) {
        this.bookSummary = bookSummary;
        this.bookCategory = bookCategory;
        this.firstChapterTitle = firstChapterTitle;
        this.firstChapterContent = firstChapterContent;
        this.authorOtherBooks = authorOtherBooks;
        this.readerOtherBooks = readerOtherBooks;
        this.bookSource = bookSource;
        this.bookshelfFlag = flag;
    }

    public String getBookSummary() {
        return bookSummary;
    }

    public String getBookCategory() {
        return bookCategory;
    }

    public String getFirstChapterTitle() {
        return firstChapterTitle;
    }

    public String getFirstChapterContent() {
        return firstChapterContent;
    }

    public List<BookDetailOtherDataModel> getAuthorOtherBooks() {
        return authorOtherBooks;
    }

    public List<BookDetailOtherDataModel> getReaderOtherBooks() {
        return readerOtherBooks;
    }

    public String getBookSource() {
        return bookSource;
    }

    public boolean isBookshelfFlag() {
        return bookshelfFlag;
    }
}
