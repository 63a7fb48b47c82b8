/*
 * Sends the book-detail screen's network requests and turns each reply into a view callback. Every
 * request runs on the io scheduler and delivers on the ui scheduler, and its disposable is added
 * to the presenter's shared composite. Each reply with status 1 reaches the matching onRequest
 * callback. Any other status goes first to onErrorStatus, and only when that returns false does
 * the view get a generic error. Stream failures become a network-error message, except for the
 * share report, whose failures are only logged.
 */
package com.dravara.milu.ui.bookdetail;

import android.text.TextUtils;

import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

/**
 * 书籍详情Presenter
 */
public class BookDetailPresenter<V extends IBookDetailContract.IBookDetailView> extends BasePresenter<V> implements IBookDetailContract.IBookDetailPresenter<V> {

    public BookDetailPresenter(V mvpView) {
        super(mvpView);
    }

    /**
     * 请求书籍详情
     */
    public void requestBookDetail(int bookId) {
        // Only this request shows the loading state; the other requests load without it.
        getMvpView().showLoading();
        // The session id is passed here as returned. requestAddToShelf instead turns an empty id
        // into null.
        getCompositeDisposable().add(getDataManager().requestBookDetail(bookId, DeviceUtils.getIMEI(getMvpView().getContext()), getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    getMvpView().hideLoading();
                    // A status of 1 marks success in every reply this presenter handles.
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestBookDetail(bean.getData());
                    } else if (!onErrorStatus(bean.getStatus())) {
                        getMvpView().showError();
                    }
                }, throwable -> {
                    LogTool.e("request bookdetail error" + throwable.getMessage());
                    getMvpView().showError();
                }));
    }

    /**
     * 添加到书架
     *
     * @param bookId 书籍Id
     */
    @Override
    public void requestAddToShelf(int bookId) {
        // An empty session id is sent as null, so the request goes out without a session.
        getCompositeDisposable().add(getDataManager().requestAddToShelf(bookId, DeviceUtils.getIMEI(getMvpView().getContext()), TextUtils.isEmpty(getDataManager().getSessionId()) ? null : getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        // Only data equal to 1 counts as added. For example, 0 or 2 both report
                        // false.
                        getMvpView().onRequestAddToShelf(bean.getData() == 1);
                    } else if (!onErrorStatus(bean.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    /**
     * 上报分享结果
     *
     * @param shareResult 分享结果
     */
    public void requestSendShare(String shareResult) {
        // The reply only goes through onErrorStatus, and the view is never called back, whether
        // the report succeeds or fails.
        getCompositeDisposable().add(getDataManager().requestSendShare(shareResult)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> onErrorStatus(bean.getStatus()),
                        throwable -> LogTool.e("requestSendShare error:" + throwable.getMessage())));
    }

    /**
     * 请求排行榜前十数据
     *
     * @param bookId 书籍Id
     */
    public void requestLeaderboardTop10(int bookId) {
        getCompositeDisposable().add(getDataManager().requestLeaderboardTop10(bookId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestLeaderboardTop10(bean.getData());
                    } else if (!onErrorStatus(bean.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast)));
    }

    @Override
    public void requestVideoDetail(int bookId) {
        // Video detail uses the same flow as the leaderboard request, but it also logs the failure
        // message before showing the network error.
        getCompositeDisposable().add(getDataManager().requestVideoDetail(bookId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestVideoDetail(bean.getData());
                    } else if (!onErrorStatus(bean.getStatus())) {
                        getMvpView().onError(R.string.get_data_failed);
                    }
                }, throwable -> {
                    LogTool.e("requestVideoDetail error:" + throwable.getMessage());
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }
}
