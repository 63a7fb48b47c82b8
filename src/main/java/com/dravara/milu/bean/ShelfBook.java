/*
 * Pairs a bookshelf entry with the grid span size it occupies; the span is fixed at construction,
 * while the book can be replaced.
 */
package com.dravara.milu.bean;

import com.dravara.milu.data.network.model.BookShelfDataModel;

public class ShelfBook {
    /**
     * Named values 1 and 2 for an item at the top or in the list.
     */
    public static final int ITEM_IN_TOP = 1;
    public static final int ITEM_IN_LIST = 2;
    private int spanSize;
    private BookShelfDataModel book;

    public ShelfBook(int spanSize, BookShelfDataModel book) {
        this.spanSize = spanSize;
        this.book = book;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public BookShelfDataModel getBook() {
        return book;
    }

    public void setBook(BookShelfDataModel book) {
        this.book = book;
    }
}
