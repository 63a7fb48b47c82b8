/*
 * Loads the user's current points and one page of points records through the data manager, and
 * reports each result or error to the view. Each request runs on the io scheduler, is observed on
 * the ui scheduler, and its subscription goes into the base presenter's composite disposable. The
 * session id comes from different places: requestCurrentPoints reads it from AppPreferencesHelper,
 * requestPointsDetail takes it from the caller, and getSessionId returns the data manager's.
 */
package com.dravara.milu.ui.pointcenter;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class PointsDetailPresenter <V extends PointsDetailContract.IPointsDetailView>
                extends BasePresenter<V> implements PointsDetailContract.IPointsDetailPresenter<V>{
    public PointsDetailPresenter(V mvpView) {
        super(mvpView);
    }

    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public void requestCurrentPoints() {
        // The loading indicator is hidden before the request is sent, not when the response
        // arrives.
        getMvpView().hideLoading();
        String sessionId = AppPreferencesHelper.getInstance().getSessionId();
        getCompositeDisposable().add(
                getDataManager()
                        .requestCurrentPoints(sessionId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(resp -> getMvpView().onRequestCurrentPoints(resp.getData()), error -> {
                            // Any failure maps to the same fixed message, and the error itself is
                            // not inspected.
                            getMvpView().onError("获取积分失败!");
                        })
        );
    }

    @Override
    public void requestPointsDetail(int pageNo, int pageSize,String sessionId) {
        getCompositeDisposable().add(
                getDataManager()
                        .requestPointsDetail(pageNo, pageSize,sessionId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(pointsDetail -> {
                            getMvpView().hideLoading();
                            // Status 1 means success. Any other status goes to onErrorStatus
                            // first, and the generic get_data_failed message is shown only when
                            // that returns false. A thrown error shows network_error_toast
                            // instead.
                            if (pointsDetail.getStatus() == 1) {
                                getMvpView().onRequestPointsDetail(pointsDetail);
                            } else {
                                if (!onErrorStatus(pointsDetail.getStatus())){
                                    getMvpView().onError(R.string.get_data_failed);
                                }
                            }
                        }, throwable -> getMvpView().onError(R.string.network_error_toast))

        );
    }
}
