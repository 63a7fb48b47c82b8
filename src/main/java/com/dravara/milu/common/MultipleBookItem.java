/*
 * Wraps a Book with a layout type and a span width so that a multi-type list can pick a row layout
 * for each item. The type is fixed at construction, while the span and the book can be replaced
 * later.
 */
package com.dravara.milu.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravara.milu.data.network.model.Book;

public class MultipleBookItem implements MultiItemEntity {
    /**
     * These are the values getItemType is meant to return, but the constructor stores any int
     * without checking it.
     */
    public final static int ITEM_IN_GRID = 1;
    public final static int ITEM_IN_LIST = 2;
    public final static int ITEM_IN_TILE = 3;

    private int itemType;
    private int spanSize;
    private Book book;

    public MultipleBookItem(int itemType, int spanSize, Book book) {
        this.itemType = itemType;
        this.spanSize = spanSize;

        this.book = book;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
