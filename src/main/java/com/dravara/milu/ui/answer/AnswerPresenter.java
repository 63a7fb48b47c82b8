/*
 * Sends the quiz completion request for the stored session id, running on the io scheduler and
 * delivering the result on the ui scheduler. The subscription is added to the composite
 * disposable. Status 1 passes the response data to the view; any other status goes to
 * onErrorStatus first.
 */
package com.dravara.milu.ui.answer;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class AnswerPresenter<V extends AnswerContract.IAnswerView> extends BasePresenter<V> implements AnswerContract.IAnswerPresenter<V> {

    public AnswerPresenter(V view) {
        super(view);
    }

    @Override
    public void requestSendAnswerQuestion() {
        String sessionId = getDataManager().getSessionId();
        getCompositeDisposable().add(getDataManager().requestSendAnswerQuestion(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (response.getStatus() == 1) {
                        getMvpView().onRequestSendAnswerQuestion(response.getData());
                    } else if (!onErrorStatus(response.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast)));
    }
}
