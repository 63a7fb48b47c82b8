/*
 * Sends lottery share requests through the data manager.
 */
package com.dravara.milu.ui.lottery;

import com.dravara.milu.ui.base.BasePresenter;

public class LotteryPresenter<V extends LotteryContract.ILotteryView> extends BasePresenter<V> implements LotteryContract.ILotteryPresenter<V> {

    public LotteryPresenter(V view) {
        super(view);
    }


    @Override
    public void requestSendShare(String url) {
        // Runs the request on the io scheduler, delivers the result on the UI scheduler, passes
        // the response status to onErrorStatus and prints any error; the subscription is added to
        // the composite disposable.
        getCompositeDisposable().add(getDataManager().requestSendShare(url).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe(statusResponseBean -> onErrorStatus(statusResponseBean.getStatus()),
                        Throwable::printStackTrace));
    }
}
