/*
 * Defines the completed-books contract: the presenter fetches one page filtered by book count,
 * category string and gender, and the view gets that page's books with page, page-count and total
 * figures.
 */
package com.dravara.milu.ui.finished;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;

import java.util.List;

public interface FinishedContract {

    interface IFinishedView extends MvpView {

        void onRequestFinishedData(List<Book> finishedBooks, int pageNo, int pageCount, int i);
    }

    interface IFinishedPresenter<V extends IFinishedView> extends MvpPresenter<V> {

        void requestFinishedData(Integer bookNum, String category, Integer gender, int pageNo);
    }
}
