/*
 * Defines how the points detail view and presenter talk: the view asks for a page of records and
 * the current total, and the presenter answers through the two callbacks.
 */
package com.dravara.milu.ui.pointcenter;

import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.PointsDetail;

/**
 * <p>description：积分明细</p>
 */

public interface PointsDetailContract {

    interface IPointsDetailView extends MvpView {

        void onRequestPointsDetail(PointsDetail pointsDetail);
        void onRequestCurrentPoints(Integer points);
    }

    interface IPointsDetailPresenter<V extends IPointsDetailView> extends MvpPresenter<V> {
        /**
         * Page numbering starts at 1, which is how the activity makes its first request.
         */
        void requestPointsDetail(int page, int size, String sessionId);
        void requestCurrentPoints();
    }
}
