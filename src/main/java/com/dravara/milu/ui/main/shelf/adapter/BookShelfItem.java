/*
 * Wraps a shelf book with an item type for a multi-type list, where ITEM_BOOK (1) marks a book
 * cell and ITEM_ADD (2) marks a second kind of cell; the type is fixed at construction, while the
 * wrapped book can be replaced.
 */
package com.dravara.milu.ui.main.shelf.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravara.milu.data.network.model.BookShelfDataModel;

public class BookShelfItem implements MultiItemEntity {
    public static final int ITEM_BOOK = 1;
    public static final int ITEM_ADD = 2;

    private int itemType;

    private BookShelfDataModel shelfBook;


    public BookShelfItem(int itemType, BookShelfDataModel shelfBook) {
        this.itemType = itemType;
        this.shelfBook = shelfBook;

    }

    public BookShelfDataModel getShelfBook() {
        return shelfBook;
    }

    public void setShelfBook(BookShelfDataModel shelfBook) {
        this.shelfBook = shelfBook;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
