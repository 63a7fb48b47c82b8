/*
 * Implements the recent-reading requests. Each one calls the data manager with the device id from
 * DeviceUtils, read through the view's context, and a session id. It runs on the io scheduler and
 * reports on the ui scheduler after hiding the loading indicator. Status 1 counts as success.
 * Other statuses go to onErrorStatus, and except for the record list the view is told of the
 * failure only when that returns false. Thrown errors show the network toast for records and shelf
 * adds, a delete failure message for deletion, and the error view for popular books.
 */
package com.dravara.milu.ui.readrecord;

import android.text.TextUtils;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.WeeklyReadBook;
import com.dravara.milu.ui.base.BasePresenter;

import java.util.List;

public class WeeklyReadPresenter<V extends WeeklyReadContract.IWeeklyReadView> extends BasePresenter<V>
        implements WeeklyReadContract.IWeeklyReadPresenter<V> {

    public WeeklyReadPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public void requestWeeklyReadBooks(int pageNo, int pageSize) {
        // The session id here comes from AppPreferencesHelper rather than the data manager.
        getCompositeDisposable().add(getDataManager()
                .requestFindReadRecordByMonth(DeviceUtils.getIMEI(getMvpView().getContext()), pageNo, pageSize, AppPreferencesHelper.getInstance().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(mWeekReadInfo -> {
                    getMvpView().hideLoading();
                    // Both branches forward the same reply, so the view alone decides between the
                    // empty state and the list.
                    if (mWeekReadInfo.getStatus() == 1) {
                        if (mWeekReadInfo.getData() == null || mWeekReadInfo.getData().size() <= 0) {
                            getMvpView().onRequestWeeklyReadBooks(mWeekReadInfo);
                        } else {
                            getMvpView().onRequestWeeklyReadBooks(mWeekReadInfo);
                        }
                    } else {
                        // A failing status gets no view callback from here, so the list keeps what
                        // it showed.
                        onErrorStatus(mWeekReadInfo.getStatus());
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }

    @Override
    public void requestAddBookInShelf(int bookId, int position) {
        getCompositeDisposable().add(getDataManager()
                .requestAddToShelf(bookId,
                        DeviceUtils.getIMEI(getMvpView().getContext()),
                        TextUtils.isEmpty(getDataManager().getSessionId()) ? null : getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(mAddShelfResponse -> {
                    getMvpView().hideLoading();

                    if (mAddShelfResponse.getStatus() == 1) {
                        // Success is reported only when the returned data equals 1; for example,
                        // data 0 reaches the view as a failure with the same position.
                        getMvpView().onRequestAddBookInShelf(mAddShelfResponse.getData().intValue() == 1, position);
                    } else {
                        if (!onErrorStatus(mAddShelfResponse.getStatus())) {
                            getMvpView().onError(R.string.get_data_failed);
                        }
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }

    @Override
    public void requestDeleteReadRecordItem(List<WeeklyReadBook> mWeekReadBookList) {
        // The request is built from the session id and the device id alone, with no book ids.
        getCompositeDisposable().add(getDataManager().requestDeleteReadRecord(AppPreferencesHelper.getInstance().getSessionId(), DeviceUtils.getIMEI(getMvpView().getContext()))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(booleanResponseBean -> {
                    getMvpView().hideLoading();
                    if (booleanResponseBean.getStatus() == 1) {
                        // Success is always reported as true, and the view treats it as the
                        // records being cleared.
                        getMvpView().onRequestDeleteReadRecordItem(true);
                    } else {
                        if (!onErrorStatus(booleanResponseBean.getStatus())) {
                            getMvpView().onError("删除阅读记录失败");
                        }
                    }
                }, throwable -> {
                    getMvpView().onError("删除阅读记录失败");
                }));
    }

    @Override
    public void requestPopularBooks(int mPageNo, int mPageSize) {
        getCompositeDisposable()
                .add(getDataManager().requestHotRecommend(DeviceUtils.getIMEI(getMvpView().getContext()), mPageNo, mPageSize, AppPreferencesHelper.getInstance().getSessionId())
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(listBookDatas -> {
                            getMvpView().hideLoading();
                            if (listBookDatas.getStatus() == 1) {
                                // The page count is read from the reply and passed alongside it
                                // for the view's load-more check.
                                getMvpView().onRequestPopularBooks(listBookDatas, listBookDatas.getPages());
                            } else {
                                if (!onErrorStatus(listBookDatas.getStatus())) {
                                    getMvpView().showError();
                                }
                            }
                        }, throwable -> {
                            getMvpView().showError();
                        }));
    }
}
