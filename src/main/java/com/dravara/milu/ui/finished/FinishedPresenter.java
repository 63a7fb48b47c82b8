/*
 * Fetches one page of finished books on the io scheduler and hands the result to the view on the
 * ui scheduler, tracking the subscription in the base presenter's composite disposable so it can
 * be disposed with it. A status of 1 delivers the books with paging info. Any other status goes to
 * onErrorStatus first, and the view shows an error only if that returns false. A thrown error
 * always shows one.
 */
package com.dravara.milu.ui.finished;

import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.base.BasePresenter;

import java.util.List;

public class FinishedPresenter<V extends FinishedContract.IFinishedView>
        extends BasePresenter<V>
        implements FinishedContract.IFinishedPresenter<V> {

    private static final int PAGE_SIZE = 10;

    public FinishedPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestFinishedData(Integer wordCount, String indexs, Integer gender, int pageNo) {
        // The first argument is a fixed 0, and each request asks for PAGE_SIZE, that is 10, items
        // of the given page.
        getCompositeDisposable().add(getDataManager().requestFinishedBooks(0, wordCount, indexs, gender, pageNo, PAGE_SIZE)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    getMvpView().hideLoading();
                    if (response.getStatus() == 1) {
                        List<Book> finishedBooks = response.getData();
                        // Only page 1 gets the extra item, at the end of the list, so a first page
                        // of 10 books reaches the view as 11 items.
                        if (pageNo == 1) {
                            // extra item of bean type 3 appended to the first page
                            Book footer = new Book();
                            footer.setBeanType(3);
                            finishedBooks.add(footer);
                        }
                        getMvpView().onRequestFinishedData(finishedBooks, response.getPageNo(), response.getPages(), response.getCounts());
                    } else if (!onErrorStatus(response.getStatus())) {
                        getMvpView().showError();
                    }
                }, throwable -> getMvpView().showError()));
    }

}
