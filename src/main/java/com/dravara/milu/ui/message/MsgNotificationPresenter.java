/*
 * Loads three kinds of notification data for a message screen and passes each result to the view.
 * Each request runs on the io scheduler and delivers its result on the ui scheduler. Its
 * subscription is added to the base presenter's composite disposable. A status of 1 sends the
 * payload to the matching view callback. Any other status first goes to onErrorStatus, and the
 * generic error is shown only when that returns false.
 */
package com.dravara.milu.ui.message;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

/**
 * <p>description：消息通知presenter
 */
public class MsgNotificationPresenter<V extends MsgNotificationContract.IMsgNotificationView> extends BasePresenter<V> implements MsgNotificationContract.IMsgNotificationPresenter<V> {

    public MsgNotificationPresenter(V pView) {
        super(pView);
    }

    /**
     * Reads the session id from the data manager so the view can pass it back into the request
     * methods.
     */
    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public void requestMsgNotifications(String sessionId) {
        getCompositeDisposable().add(getDataManager().requestMsgNotifications(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(msgNotificationBean -> {
                            // For example, status 1 delivers getData(), while status 0 goes to
                            // onErrorStatus and then showError if it is not handled there.
                            if (msgNotificationBean.getStatus() == 1) {
                                getMvpView().onRequestMsgNotifications(msgNotificationBean.getData());
                            } else {
                                if (!onErrorStatus(msgNotificationBean.getStatus())) {
                                    getMvpView().showError();
                                }
                            }
                        }, throwable ->
                                getMvpView().showError()));
    }

    @Override
    public void requestSystemMessagePre(String sessionId) {
        getCompositeDisposable().add(getDataManager().requestSystemMessagePre(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(systemMessage -> {
                            // A null response skips both branches, so the view gets no callback at
                            // all.
                            if (systemMessage != null) {
                                if (systemMessage.getStatus() == 1) {
                                    getMvpView().onRequestSystemMessagePre(systemMessage.getData());
                                } else {
                                    if (!onErrorStatus(systemMessage.getStatus())) {
                                        getMvpView().showError();
                                    }
                                }
                            }
                        }, throwable ->
                                getMvpView().onError(R.string.network_error_toast)));
    }

    @Override
    public void requestRewardMessagePre(String sessionId) {
        getCompositeDisposable().add(getDataManager().requestRewardMessagePre(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(rewardMsg -> {
                            // Same null, status and error handling as the system message preview,
                            // with the result going to the reward callback instead.
                            if (rewardMsg != null) {
                                if (rewardMsg.getStatus() == 1) {
                                    getMvpView().onRequestRewardMessagePre(rewardMsg.getData());
                                } else {
                                    if (!onErrorStatus(rewardMsg.getStatus())) {
                                        getMvpView().showError();
                                    }
                                }
                            }
                        }, throwable ->
                                getMvpView().onError(R.string.network_error_toast)));
    }
}
