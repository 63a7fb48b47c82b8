/*
 * Loads a book's introduction data and its reader recommendations for the introduction view: each
 * request runs on the io scheduler and delivers on the ui scheduler. Every subscription goes into
 * the base class's composite disposable. Status 1 means success. Any other status goes first to
 * onErrorStatus, and the view's generic error is shown only when onErrorStatus returns false.
 * requestIntroductionInfo flattens the detail response into one IntroductionInfo, while
 * requestOtherReaderRecommend passes the list through unchanged.
 */
package com.dravara.milu.ui.bookdetail;

import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.bean.IntroductionInfo;
import com.dravara.milu.data.network.model.BookDetailDataModel;
import com.dravara.milu.data.network.model.BookDetailOtherDataModel;
import com.dravara.milu.ui.base.BasePresenter;

import java.util.List;

public class IntroductionPresenter<V extends IntroductionContract.IIntroductionView> extends BasePresenter<V>
        implements IntroductionContract.IIntroductionPresenter<V> {

    public IntroductionPresenter(V view) {
        super(view);
    }

    @Override
    public void requestIntroductionInfo(int bookId) {
        // The detail request carries the device IMEI, taken from the view's context, and the
        // session id held by the data manager.
        getCompositeDisposable().add(getDataManager()
                .requestBookDetail(bookId, DeviceUtils.getIMEI(getMvpView().getContext()), getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    // Loading is hidden for any response before its status is checked; the
                    // throwable branch calls only showError.
                    getMvpView().hideLoading();
                    if (response.getStatus() == 1) {
                        BookDetailDataModel data = response.getData();
                        String bookSummary = data.getBookInfoDTO().getBookSummary();
                        String category = data.getBookInfoDTO().getCategory();
                        String firstChapterTitle = data.getFirstCcName();
                        String firstChapterContent = data.getFirstCc();
                        List<BookDetailOtherDataModel> authorOtherBooks = data.getAuthorOtherBooks();
                        List<BookDetailOtherDataModel> readerOtherBooks = data.getBookReadByOther();
                        String bookSource = data.getBookInfoDTO().getThirdAccount();
                        // Any nonzero join flag counts as on the bookshelf: 0 gives false, while 1
                        // or 2 give true.
                        boolean libFlag = data.getBookInfoDTO().getJoinBookshelf() != 0;

                        IntroductionInfo introductionInfo = new IntroductionInfo(bookSummary, category, firstChapterTitle, firstChapterContent,
                                authorOtherBooks, readerOtherBooks, bookSource,libFlag);

                        getMvpView().onRequestIntroductionInfo(introductionInfo);
                    } else {
                        // A true result means onErrorStatus has dealt with that status, so no
                        // generic error is shown.
                        if (onErrorStatus(response.getStatus())) {
                            return;
                        }
                        getMvpView().showError();
                    }
                }, throwable -> getMvpView().showError()));
    }

    @Override
    public void requestOtherReaderRecommend(int bookId, String bookCategory) {
        getCompositeDisposable().add(getDataManager()
                .requestOtherReaderRecommend(bookId, bookCategory)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (response.getStatus() == 1) {
                        // The list goes to the view unchanged, even when it is null or empty; the
                        // fragment ignores it in those cases.
                        getMvpView().onRequestOtherReaderRecommend(response.getData());
                    } else {
                        if (onErrorStatus(response.getStatus())) {
                            return;
                        }
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast)));
    }
}
