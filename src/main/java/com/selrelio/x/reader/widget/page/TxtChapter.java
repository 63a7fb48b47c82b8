package com.selrelio.x.reader.widget.page;

/** One entry of the book's catalogue as the page engine uses it. */
public class TxtChapter {
    private String bookId;
    private int chapterId;
    private String title;

    public TxtChapter(String bookId, int chapterId, String title) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
