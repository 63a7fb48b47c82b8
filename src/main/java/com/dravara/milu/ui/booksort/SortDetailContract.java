/*
 * Defines the MVP pair for the category list: the view receives one page of books along with the
 * total page count, and the presenter fetches a page for the given filters.
 */
package com.dravara.milu.ui.booksort;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;

import java.util.List;

public interface SortDetailContract {
    interface ISortDetailView extends MvpView {
        /**
         * pages is the total page count, taken from the same response as datas.
         */
        void onRequestSortBooks(BookDatas<List<Book>> datas, int pages);
    }

    interface ISortDetailPresenter<V extends ISortDetailView> extends MvpPresenter<V> {
        /**
         * 请求分类书籍
         *
         * @param finish    是否完结
         * @param bookcount 书籍的字数 null-全部 1-20万以下 2-20-100万 3-100万以上
         * @param cat       类型
         * @param gender    性别
         * @param pageNo    page number
         * @param pageSize  page size
         */
        void requestSortBooks(Integer finish, Integer bookcount, String cat, Integer gender, int pageNo, int pageSize);
    }
}
