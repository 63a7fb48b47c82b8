/*
 * Defines the book-detail presenter's requests and the view callbacks that report their results.
 * In BookDetailPresenter, a request whose reply has status 1 ends in the matching onRequest
 * callback. requestSendShare has no callback here.
 */
package com.dravara.milu.ui.bookdetail;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.LeaderboardTop;
import com.dravara.milu.data.network.model.VideoListDetailModel;

/**
 * 书籍详情契约类
 */
public interface IBookDetailContract {

    /**
     * Each callback runs on the ui scheduler in BookDetailPresenter, and only for a reply with
     * status 1.
     */
    interface IBookDetailView extends MvpView {

        /**
         * 请求书籍详情回调
         *
         * @param bookDetail 书籍详情数据
         */
        void onRequestBookDetail(BookDetailDataModel bookDetail);

        /**
         * Description: 添加书籍到书架的回调
         */
        void onRequestAddToShelf(boolean isSuccess);

        /**
         * Description: 请求排行榜前10数据
         */
        void onRequestLeaderboardTop10(LeaderboardTop leaderboardTop);

        /**
         * Description: 请求视频详情回调
         */
        void onRequestVideoDetail(VideoListDetailModel xsBookBean);
    }

    /**
     * Every request except requestSendShare takes a book id.
     */
    interface IBookDetailPresenter<V extends IBookDetailView> extends MvpPresenter<V> {

        /**
         * Description: 请求书籍详情数据
         */
        void requestBookDetail(int bookId);

        /**
         * Description: 添加到书籍到书架
         */
        void requestAddToShelf(int bookId);

        /**
         * Description: 上报分享结果
         */
        void requestSendShare(String shareResult);

        /**
         * Description: 请求排行榜前10数据
         */
        void requestLeaderboardTop10(int bookId);

        /**
         * Description: 请求视频详情数据
         */
        void requestVideoDetail(int bookId);
    }
}
