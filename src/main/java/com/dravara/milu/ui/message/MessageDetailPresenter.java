/*
 * Fetches paged system or reward messages through the data manager. Each stream subscribes on the
 * io scheduler, observes on the ui scheduler, and is added to the composite disposable. Each
 * answer hides the loading view and is then routed by status: -1 reports an error from the server
 * message, 0 reports the get_data_failed string, and any other status goes to the view callback. A
 * thrown error shows the network error toast.
 */
package com.dravara.milu.ui.message;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class MessageDetailPresenter<V extends MessageDetailContract.IMessageDetailView> extends BasePresenter<V>
                        implements MessageDetailContract.IMessageDetailPresenter<V>{

    public MessageDetailPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public String getSessionId() {
        // Taken from the data manager; the activity passes it back in with every page request.
        return getDataManager().getSessionId();
    }

    @Override
    public void requestSystemMessages(int page, int pageSize, String sessionId) {
        getCompositeDisposable().add(getDataManager().requestSystemMessages(page, pageSize, sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(systemMsgInfoInfo -> {
                    // The screen shows its loading view until the first answer, as the other
                    // presenters' screens do.
                    getMvpView().hideLoading();
                    if (systemMsgInfoInfo.getStatus() == -1) {
                        getMvpView().onError(systemMsgInfoInfo.getMessage());
                    } else if (systemMsgInfoInfo.getStatus() == 0) {
                        getMvpView().onError(R.string.get_data_failed);
                    } else {
                        getMvpView().onRequestSystemMessages(systemMsgInfoInfo);
                    }
                }, throwable -> {
                    // Any error in the stream, not only a network failure, ends here with the
                    // network toast.
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }

    @Override
    public void requestRewardMessages(int page, int pageSize, String sessionId) {
        getCompositeDisposable().add(getDataManager().requestRewardMessages(page, pageSize, sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(rewardMsgInfoInfo -> {
                    getMvpView().hideLoading();
                    if (rewardMsgInfoInfo.getStatus() == -1) {
                        // For reward answers, status -1 first goes to the base onErrorStatus, and
                        // the server message is shown only when that returns false.
                        if (!onErrorStatus(rewardMsgInfoInfo.getStatus()))
                            getMvpView().onError(rewardMsgInfoInfo.getMessage());
                    } else if (rewardMsgInfoInfo.getStatus() == 0) {
                        getMvpView().onError(R.string.get_data_failed);
                    } else {
                        getMvpView().onRequestRewardMessages(rewardMsgInfoInfo);
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }
}
