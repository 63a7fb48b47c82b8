package com.dravara.milu.data.db.model;

/**
 * A book read on this device, one row per book, stored by ReadRecordDao.
 */
public class ReadRecord {

    private Long id;
    private int bookId;

    public ReadRecord() {
    }

    public ReadRecord(Long id, int bookId) {
        this.id = id;
        this.bookId = bookId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
