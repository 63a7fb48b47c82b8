/*
 * Pairs a view that receives one page of books with the total page count and a presenter that
 * requests books from a URL for that view type.
 */
package com.dravara.milu.ui.display;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;

import java.util.List;

public interface IModuleBookDisplayContract {
    interface IModuleBookDisplayViewer extends MvpView {
        void onRequestBooks(List<Book> books, int pages);
    }

    interface IBindPhonePresenter<V extends IModuleBookDisplayViewer> extends MvpPresenter<V> {
        void requestBooks(String url);
    }
}
