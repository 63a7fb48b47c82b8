/*
 * Runs the points center requests through the data manager and maps each response status to a view
 * callback. Each call subscribes on the io scheduler and observes on the ui scheduler, and its
 * subscription joins the base presenter's composite disposable. Status 1 is success. Other
 * statuses go to onErrorStatus, and different methods treat its boolean result differently.
 */
package com.dravara.milu.ui.pointcenter;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class PointsCenterPresenter<V extends PointsCenterContract.IPointsCenterView>
        extends BasePresenter<V>
        implements PointsCenterContract.IPointsCenterPresenter<V> {

    public PointsCenterPresenter(V view) {
        super(view);
    }

    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public void requestPointsData(String sessionId) {
        getCompositeDisposable().add(getDataManager().requestPointsData(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                            // The loading indicator is hidden on every response, but not when the
                            // request throws.
                            getMvpView().hideLoading();
                            if (bean.getStatus() == 1) {
                                getMvpView().onRequestPointsData(bean.getData());
                            } else if (!onErrorStatus(bean.getStatus())) {
                                getMvpView().onError(bean.getMessage());
                            } else {
                                getMvpView().onLoginStatusError();
                            }
                        }, throwable ->
                                getMvpView().onError(R.string.network_error_toast)));
    }


    @Override
    public void requestEarnPoints(String sessionId, int taskType) {
        getCompositeDisposable().add(getDataManager().requestEarnPoints(sessionId, taskType)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestEarnPoints(bean.getData());
                    } else {
                        // The result of onErrorStatus is ignored here, so a failed earn request
                        // makes no view callback.
                        onErrorStatus(bean.getStatus());
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    /**
     * A successful share gives the view no callback: any status, 1 included, only passes through
     * onErrorStatus.
     */
    @Override
    public void requestSendShare(String sessionId) {
        // A failed share request shows the network error toast in the view.
        getCompositeDisposable().add(getDataManager().requestSendShare(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> onErrorStatus(bean.getStatus()),
                        throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    @Override
    public void bindInviteCode(String inviteCode, String sessionId) {
        // The whole response bean reaches the view whatever its status, so the view must check the
        // status itself; only a thrown error uses the invite code error string.
        getCompositeDisposable().add(getDataManager().requestBindInviteCode(inviteCode, sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bindCodeBean -> getMvpView().onRequestBindInviteCode(bindCodeBean),
                        throwable -> getMvpView().onError(R.string.send_invite_code_error)));
    }
}
