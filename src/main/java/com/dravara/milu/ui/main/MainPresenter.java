/*
 * Fetches the patch location on the io scheduler and delivers it on the ui scheduler, adding the
 * subscription to the composite disposable.
 */
package com.dravara.milu.ui.main;

import com.dravara.milu.ui.base.BasePresenter;

public class MainPresenter<V extends MainContract.IMainView> extends BasePresenter<V> implements MainContract.IMainPresenter<V> {

    public MainPresenter(V mv) {
        super(mv);
    }

    @Override
    public void requestFixZipUrl(String channel, String version) {
        getCompositeDisposable().add(getDataManager().requestFixZipUrl(channel, version)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(data -> {
                    getMvpView().hideLoading();
                    // Only status 1 passes the data to the view; other statuses just hide loading,
                    // and failures reach onError with the localized message.
                    switch (data.getStatus()) {
                        case 1:
                            getMvpView().onRequestFixZipUrl(data.getData());
                            break;
                    }
                }, throwable -> {
                    getMvpView().onError(throwable.getLocalizedMessage());
                }));
    }

}
