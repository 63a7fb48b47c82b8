/*
 * Pairs the ranking screen with its presenter. requestRankingInfo is answered through
 * onRequestRankingInfo with every ranking. requestRankingBooks is answered through
 * onRequestRankingBooks with one ranking's books and that ranking's id.
 */
package com.dravara.milu.ui.ranking;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.data.network.model.RankingDataModel;

import java.util.List;

public interface IRankingInfoContract {

    interface IRankingInforView extends MvpView{

        void onRequestRankingInfo(List<RankingDataModel> res);

        /**
         * currentId is a String although requestRankingBooks takes an int; the activity matches it
         * against string literals.
         */
        void onRequestRankingBooks(List<Book> books, String currentId);
    }

    interface IRankingInforPresenter<V extends IRankingInforView> extends MvpPresenter<V>{

        void requestRankingInfo();

        void requestRankingBooks(int rankId);
    }
}
