/*
 * Pairs the search screen's view callbacks with the presenter requests that feed them: on success,
 * each presenter request method ends in the matching onRequest callback on the view. The presenter
 * also reads popular search names and reads and writes the local search history list.
 */
package com.dravara.milu.ui.search;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.dravara.milu.data.network.model.SearchResultBean;

import java.util.List;
import java.util.Set;

public interface SearchContract {

    interface ISearchView extends MvpView {

        void onRequestSearchBooks(BookDatas<List<Book>> bookDatas, String keyWord);

        void onRequestSearchContent(List<SearchResultBean> dataList);

        void onRequestPopularSearchBooks(List<Book> bookList);

        /**
         * In SearchPresenter, maxPage is taken from the response's page count.
         */
        void onRequestPopularBooks(BookDatas<List<Book>> bookDatas, int maxPage);

    }

    interface ISearchPresenter<V extends ISearchView> extends MvpPresenter<V> {

        void requestSearchBooks(int sex, int pageNum, String keyWord);

        void requestSearchContent(String keyword);

        void requestPopularBooks(int pageNum, int sex);

        void requestPopularSearchBooks(int sex, int pageNum, int pageSize, int signType);

        Set<String> getPopularSearchNames();

        List<LocalSearchHistoryItemBean> getHistorySearchNames();

        void putHistorySearchName(List<LocalSearchHistoryItemBean> historySearchBeans);

    }
}
