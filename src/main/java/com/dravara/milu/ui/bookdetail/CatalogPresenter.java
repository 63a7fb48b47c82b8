/*
 * Loads a book's chapter list and hands it to the catalog view. The request runs on the io
 * scheduler, delivers on the ui scheduler, and its disposable is added to the shared composite.
 * Status 1 delivers a new CatalogInfo. Any other status that onErrorStatus does not handle shows a
 * data error, and a stream failure shows a network error.
 */
package com.dravara.milu.ui.bookdetail;

import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.bean.CatalogInfo;
import com.dravara.milu.ui.base.BasePresenter;

/**
 * 书籍目录页面Presenter
 */
public class CatalogPresenter<V extends CatalogContract.ICatalogView> extends BasePresenter<V> implements CatalogContract.ICatalogPresenter<V> {

    public CatalogPresenter(V mvpView) {
        super(mvpView);
    }

    /**
     * 请求目录信息
     *
     * @param bookId 书籍Id
     */
    @Override
    public void requestCatalogInfo(int bookId) {
        getCompositeDisposable().add(getDataManager().requestChapterInfo(bookId, DeviceUtils.getIMEI(getMvpView().getContext()), getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    // The view may already be detached when the response arrives. In that case the
                    // result is dropped here, and the error lambda does the same check.
                    if (getMvpView() == null) {
                        return;
                    }
                    if (bean.getStatus() == 1 && getMvpView() != null) {
                        // Builds a new CatalogInfo from only the chapters of the reply, and the
                        // view receives that object.
                        CatalogInfo catalogInfo = new CatalogInfo(bean.getData().getChapters());
                        getMvpView().onRequestCatalogInfo(catalogInfo);
                    } else if (!onErrorStatus(bean.getStatus()) && getMvpView() != null) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().onError(R.string.network_error_toast);
                    }
                }));
    }
}
