/*
 * Declares both sides of the popular books screen. The presenter takes a flag, page number, page
 * size and list type; the view receives the book list response together with the total page count.
 */
package com.dravara.milu.ui.popular;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;

import java.util.List;

public interface PopularBooksContract {

    interface IPopularBooksPresenter<V extends IPopularBooksView>
            extends MvpPresenter<V> {
        void requestPopularBooks(int flag, int pageNo, int pageSize, int type);
    }

    interface IPopularBooksView extends MvpView {
        void onRequestPopularBooks(BookDatas<List<Book>> bookDatas, int pages);
    }
}
