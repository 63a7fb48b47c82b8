/*
 * Defines the introduction screen's contract: the presenter loads a book's introduction by book id
 * and other readers' recommendations by book id and category name. Each result comes back through
 * its own view callback.
 */
package com.dravara.milu.ui.bookdetail;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.bean.IntroductionInfo;
import com.dravara.milu.data.network.model.BookDetailOtherDataModel;

import java.util.List;

/**
 * 简介契约类
 */
public interface IntroductionContract {

    interface IIntroductionView extends MvpView {

        /**
         * Description: 获取书籍简介回调
         */
        void onRequestIntroductionInfo(IntroductionInfo introductionInfo);

        /**
         * Description: 其他读者推荐回调
         */
        void onRequestOtherReaderRecommend(List<BookDetailOtherDataModel> dataModels);
    }

    /**
     * The recommendation request also needs the category name, not only the book id.
     */
    interface IIntroductionPresenter<V extends IIntroductionView> extends MvpPresenter<V> {

        /**
         * Description: 获取书籍简介
         */
        void requestIntroductionInfo(int bookId);

        /**
         * Description: 其他读者推荐列表
         */
        void requestOtherReaderRecommend(int bookId, String categoryName);
    }
}
