/*
 * Turns each search-screen request into a data-manager call that runs on the IO scheduler and
 * delivers on the UI scheduler, then hands the result to the view. Every network subscription is
 * added to the composite disposable from the base presenter, so pending requests are held in one
 * place for disposal. A status of 1 counts as success; any other status is first passed to
 * onErrorStatus, and the view gets a generic failure only when that returns false. Popular names
 * and search history go straight to and from the data manager with no scheduler.
 */
package com.dravara.milu.ui.search;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.dravara.milu.ui.base.BasePresenter;

import java.util.List;
import java.util.Set;

public class SearchPresenter<V extends SearchContract.ISearchView> extends BasePresenter<V> implements SearchContract.ISearchPresenter<V> {

    public SearchPresenter(V view) {
        super(view);
    }

    /**
     * 获取热搜词
     */
    @Override
    public Set<String> getPopularSearchNames() {
        // No scheduler is applied, so this runs on the caller's thread.
        return getDataManager().getPopularSearchNames();
    }

    /**
     * 搜索前-热门推荐
     */
    @Override
    public void requestPopularSearchBooks(int batch, int hotType, int pageSize, int pageNum) {
        // Arguments are forwarded to requestChosenBooks by position, in the same order the
        // interface declares them.
        getCompositeDisposable().add(
                getDataManager().requestChosenBooks(batch, hotType, pageSize, pageNum)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                bookDatas -> {
                                    getMvpView().hideLoading();
                                    // On status 1 only the book list is passed to the view, not
                                    // the paging wrapper around it.
                                    if (bookDatas.getStatus() == 1) {
                                        getMvpView().onRequestPopularSearchBooks(bookDatas.getData());
                                    } else if (!onErrorStatus(bookDatas.getStatus())) {
                                        getMvpView().onError(R.string.get_data_failed);
                                    }
                                },
                                throwable -> getMvpView().onError(R.string.network_error_toast)
                        )
        );
    }

    /**
     * 搜索前-热门搜索
     */
    @Override
    public void requestPopularBooks(int pageNum, int sex) {
        // The device IMEI, read through the view's context, and the stored session id are sent
        // with the page and sex values; getMvpView() is used here while the request is built, so a
        // view must be attached when this is called.
        getCompositeDisposable().add(
                getDataManager().requestHotRecommend(DeviceUtils.getIMEI(getMvpView().getContext()), pageNum, sex,
                        AppPreferencesHelper.getInstance().getSessionId())
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                bookDatas -> {
                                    getMvpView().hideLoading();
                                    if (bookDatas.getStatus() == 1) {
                                        // Unlike the other requests, this passes the whole
                                        // response plus its page count, and failures call
                                        // showError instead of onError with a string resource.
                                        getMvpView().onRequestPopularBooks(bookDatas, bookDatas.getPages());
                                    } else if (!onErrorStatus(bookDatas.getStatus())) {
                                        getMvpView().showError();
                                    }
                                },
                                throwable -> getMvpView().showError()
                        )
        );
    }

    /**
     * 保存搜索历史
     *
     * @param historySearchNames 搜索历史数组
     */
    @Override
    public void putHistorySearchName(List<LocalSearchHistoryItemBean> historySearchNames) {
        // Passed straight through with no scheduler, like getHistorySearchNames.
        getDataManager().putHistorySearchNames(historySearchNames);
    }

    /**
     * 获取历史搜索
     */
    @Override
    public List<LocalSearchHistoryItemBean> getHistorySearchNames() {
        return getDataManager().getHistorySearchNames();
    }

    /**
     * 查询在搜索内容
     *
     * @param keyWord 搜索关键字
     */
    @Override
    public void requestSearchContent(String keyWord) {
        // Sends the keyword to requestSearchContent_v1_5 and passes only the response's data list
        // to the view.
        getCompositeDisposable().add(
                getDataManager().requestSearchContent_v1_5(keyWord)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                responseBean -> {
                                    getMvpView().hideLoading();
                                    if (responseBean.getStatus() == 1) {
                                        getMvpView().onRequestSearchContent(responseBean.getData());
                                    } else if (!onErrorStatus(responseBean.getStatus())) {
                                        getMvpView().onError(R.string.get_data_failed);
                                    }
                                },
                                throwable -> getMvpView().onError(R.string.network_error_toast)
                        )
        );
    }

    /**
     * 书搜索
     *
     * @param page     页码
     * @param keyWord  搜索关键字
     */
    @Override
    public void requestSearchBooks(int signType, int page, String keyWord) {
        getCompositeDisposable().add(
                getDataManager().requestSearchBooks(signType, page, keyWord)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                bookDatas -> {
                                    getMvpView().hideLoading();
                                    if (bookDatas.getStatus() == 1) {
                                        // The keyword is handed back together with the page of
                                        // results, so the view receives the query that produced
                                        // them.
                                        getMvpView().onRequestSearchBooks(bookDatas, keyWord);
                                    } else if (!onErrorStatus(bookDatas.getStatus())) {
                                        getMvpView().onError(R.string.get_data_failed);
                                    }
                                },
                                throwable -> {
                                    // The view is checked for null first, so a network error that
                                    // arrives after the view is gone is dropped without reporting.
                                    if (getMvpView() != null) {
                                        getMvpView().onError(R.string.network_error_toast);
                                    }
                                }
                        )
        );
    }
}
