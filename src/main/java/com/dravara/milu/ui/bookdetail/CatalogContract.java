/*
 * Pairs the catalog view with its presenter: requestCatalogInfo loads a book's chapter list, and
 * the result comes back through onRequestCatalogInfo.
 */
package com.dravara.milu.ui.bookdetail;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.bean.CatalogInfo;

/**
 * 目录Contract
 */
public interface CatalogContract {

    interface ICatalogView extends MvpView {

        /**
         * Description: 请求目录信息回调
         */
        void onRequestCatalogInfo(CatalogInfo catalogInfo);
    }

    interface ICatalogPresenter<V extends ICatalogView> extends MvpPresenter<V> {

        /**
         * Description: 请求目录信息
         */
        void requestCatalogInfo(int bookId);
    }
}
