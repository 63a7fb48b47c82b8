/*
 * MVP contract for the recent-reading screen. The presenter interface lists the requests the
 * screen can start, and the view interface lists the callbacks that deliver each reply.
 */
package com.dravara.milu.ui.readrecord;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;
import com.dravara.milu.data.network.model.WeeklyReadBook;
import com.dravara.milu.data.network.model.WeeklyReadInfo;

import java.util.List;

public interface WeeklyReadContract {

    interface IWeeklyReadPresenter<V extends IWeeklyReadView> extends MvpPresenter<V> {

        void requestWeeklyReadBooks(int pageNo, int pageSize);

        /**
         * The position is not sent with the request; it is handed back unchanged in
         * onRequestAddBookInShelf so the view can match the reply to the tapped row.
         */
        void requestAddBookInShelf(int bookId, int position);

        void requestDeleteReadRecordItem(List<WeeklyReadBook> mWeekReadBookList);

        String getSessionId();

        void requestPopularBooks(int mPageNo, int mPageSize);

    }

    interface IWeeklyReadView extends MvpView {

        void onRequestWeeklyReadBooks(WeeklyReadInfo mWeekReadInfo);

        void onRequestAddBookInShelf(boolean isSuccess, int position);

        void onRequestDeleteReadRecordItem(boolean isSuccess);

        /**
         * The page count is passed separately so the view can decide whether load-more may fetch
         * another page.
         */
        void onRequestPopularBooks(BookDatas<List<Book>> listBookDatas, int pages);
    }
}
