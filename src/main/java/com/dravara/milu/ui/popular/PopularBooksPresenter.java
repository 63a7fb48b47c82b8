/*
 * Requests one page of ranked books through the data manager's requestChosenBooks on the io
 * scheduler, and delivers the result to the view on the ui scheduler. The subscription is kept in
 * the base presenter's composite disposable.
 */
package com.dravara.milu.ui.popular;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class PopularBooksPresenter<V extends PopularBooksContract.IPopularBooksView>
        extends BasePresenter<V> implements PopularBooksContract.IPopularBooksPresenter<V> {

    public PopularBooksPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestPopularBooks(int flag, int pageNo, int row, int type) {
        getCompositeDisposable().add(
                getDataManager()
                        .requestChosenBooks(flag, pageNo, row, type)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(bookDatas -> {
                            getMvpView().hideLoading();
                            // Only status 1 passes the list and its page count to the view. Other
                            // statuses go to onErrorStatus first, and get_data_failed is shown
                            // only when that returns false.
                            if (bookDatas.getStatus() == 1) {
                                getMvpView().onRequestPopularBooks(bookDatas,bookDatas.getPages());
                            } else {
                                if(!onErrorStatus(bookDatas.getStatus())){
                                    getMvpView().onError(R.string.get_data_failed);
                                }
                            }
                        }, throwable -> getMvpView().onError(R.string.network_error_toast))

        );
    }
}
