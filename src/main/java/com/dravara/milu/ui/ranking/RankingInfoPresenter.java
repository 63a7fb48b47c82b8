/*
 * Loads the ranking overview and the books of one ranking through the data manager, subscribing on
 * the io scheduler and handling replies on the ui scheduler. Both requests follow the same
 * pattern. Status 1 passes the data to the view. Any other status goes to onErrorStatus, and the
 * view shows its error state only when that returns false. A thrown error shows the network toast.
 * Each subscription is added to the base presenter's composite disposable.
 */
package com.dravara.milu.ui.ranking;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

/**
 * Desc:
 * 排行榜
 */
public class RankingInfoPresenter<V extends IRankingInfoContract.IRankingInforView> extends BasePresenter<V> implements IRankingInfoContract.IRankingInforPresenter<V> {

    public static final int RANK_DETAIL_PAGE_SIZE = 10;

    public RankingInfoPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestRankingInfo() {
        getCompositeDisposable().add(getDataManager().requestRanking()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(rankingInfoBean -> {
                    getMvpView().hideLoading();
                    if (rankingInfoBean.getStatus() == 1) {
                        getMvpView().onRequestRankingInfo(rankingInfoBean.getData());
                    } else {
                        if (!onErrorStatus(rankingInfoBean.getStatus())) {
                            getMvpView().showError();
                        }
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }

    @Override
    public void requestRankingBooks(int rankingId) {
        // The arguments after the ranking id are fixed at 1, 30 and 0, so every call fetches the
        // same slice for that ranking.
        getCompositeDisposable().add(getDataManager().requestRankingDetail(rankingId, 1, 30, 0)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(rankingBookInfoBean -> {
                    getMvpView().hideLoading();
                    if (rankingBookInfoBean.getStatus() == 1) {
                        // The ranking id is handed back as a string alongside the books, so the
                        // view learns which ranking the list belongs to.
                        getMvpView().onRequestRankingBooks(rankingBookInfoBean.getData(), String.valueOf(rankingId));
                    } else {
                        if (!onErrorStatus(rankingBookInfoBean.getStatus())) {
                            getMvpView().showError();
                        }
                    }
                }, throwable -> {
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }
}
