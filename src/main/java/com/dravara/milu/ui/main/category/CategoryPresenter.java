/*
 * Turns a CategorySearchParam and a page into a book-list request on the data manager. The request
 * runs on the io scheduler and its result is delivered on the ui scheduler, and the subscription
 * is held in the presenter's composite disposable. Loading is hidden in every outcome.
 */
package com.dravara.milu.ui.main.category;

import com.dravara.common.bean.CategorySearchParam;
import com.dravara.milu.ui.base.BasePresenter;

public class CategoryPresenter<V extends ICategoryContract.ICategoryViewer> extends BasePresenter<V> implements ICategoryContract.ICategoryPresenter<V> {

    public CategoryPresenter(V baseView) {
        super(baseView);
    }

    @Override
    public void requestBooksOfCategories(CategorySearchParam categoryModel, int pageNo, int pageSize) {
        getCompositeDisposable().add(getDataManager().requestBookListCommon(categoryModel.getBookFinishStatus(),
                categoryModel.getBookLength(),
                categoryModel.getCategories(),
                categoryModel.getGender(),
                categoryModel.getSort(),
                pageNo,
                pageSize)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bookDatas -> {
                    getMvpView().hideLoading();
                    // Status 1 passes the books and the response's page count to the view. Other
                    // statuses go to onErrorStatus first, and showError runs only when that
                    // returns false.
                    if (bookDatas.getStatus() == 1) {
                        getMvpView().onRequestBooksOfCategories(bookDatas.getData(), bookDatas.getPages());
                    } else if (!onErrorStatus(bookDatas.getStatus())) {
                        getMvpView().showError();
                    }
                }, throwable -> {
                    // A thrown error, such as a network failure, shows the error state.
                    getMvpView().hideLoading();
                    getMvpView().showError();
                }));
    }
}
