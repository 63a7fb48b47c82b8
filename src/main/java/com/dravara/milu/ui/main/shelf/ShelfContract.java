/*
 * Sets out the bookshelf screen's presenter and view. Each of the presenter's four request methods
 * has a matching view callback for its result: shelf contents, recommended books, sign-in state
 * and the outcome of a delete.
 */
package com.dravara.milu.ui.main.shelf;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.bean.BookShelfData;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.BookDatas;

import java.util.List;

public interface ShelfContract {
    interface IShelfView extends MvpView {
        /**
         * 书架中的数据
         */
        void onRequestBookShelfData(BookShelfData bookShelfData);

        /**
         * 获取精彩推荐
         */
        void onRequestRecommendBooks(BookDatas<List<Book>> data);

        /**
         * 获取签到状态
         */
        void onRequestSignState(boolean signState);

        /**
         * 删除书架
         */
        void onRequestDeleteBookshelf(boolean successState);
    }

    /**
     * V ties each presenter to a view that implements IShelfView. requestDeleteBookshelf takes the
     * books to delete as a list of integers, and onRequestDeleteBookshelf answers with a success
     * flag.
     */
    interface IShelfPresenter<V extends IShelfView> extends MvpPresenter<V> {
        /**
         * 请求书架中的数据
         */
        void requestBookShelfData();

        /**
         * 获取精彩推荐
         */
        void requestRecommendBooks(int typeId, int page, int limit, int offset);

        /**
         * 获取签到状态
         */
        void requestSignState();

        /**
         * 删除
         */
        void requestDeleteBookshelf(List<Integer> deleteBooks);
    }
}
