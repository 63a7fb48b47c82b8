/*
 * Fetches one page of category books off the main thread and hands it back to the view on the UI
 * thread.
 */
package com.dravara.milu.ui.booksort;

import com.dravara.milu.ui.base.BasePresenter;

public class SortDetailPresenter<V extends SortDetailContract.ISortDetailView> extends BasePresenter<V>
        implements SortDetailContract.ISortDetailPresenter<V> {

    public SortDetailPresenter(V v) {
        super(v);
    }

    @Override
    public void requestSortBooks(Integer finish, Integer bookcount, String cat, Integer gender, int pageNo, int pageSize) {
        // The subscription is held in the composite disposable so it can be disposed along with
        // the others. A status of 1 counts as success and goes to the view; any other status goes
        // to onErrorStatus first, and showError runs only when that returns false. A stream error
        // also shows the error.
        getCompositeDisposable().add(getDataManager().requestFinishedBooks(finish, bookcount, cat, gender, pageNo, pageSize)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bookDatas -> {
                    getMvpView().hideLoading();
                    if (bookDatas.getStatus() == 1) {
                        getMvpView().onRequestSortBooks(bookDatas, bookDatas.getPages());
                    } else if (!onErrorStatus(bookDatas.getStatus())) {
                        getMvpView().showError();
                    }
                }, throwable -> getMvpView().showError()));
    }
}
