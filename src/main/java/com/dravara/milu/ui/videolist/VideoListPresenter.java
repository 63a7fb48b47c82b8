/*
 * Fetches one page of video search results, ten items per page, on the io scheduler and delivers
 * it to the view on the ui scheduler. A status of 1 passes the items and the page count to the
 * view. Other statuses go to onErrorStatus first, and the network error toast shows only when that
 * returns false. A thrown error always shows the toast. The subscription is kept in the base
 * presenter's composite disposable.
 */
package com.dravara.milu.ui.videolist;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

public class VideoListPresenter<V extends IVideoListContract.IVideoListView> extends BasePresenter<V>
        implements IVideoListContract.IVideoListPresenter<V> {

    private final int PAGE_SIZE = 10;

    public VideoListPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestSearchVideoList(String bookName, String orderType, int pageNo) {
        getCompositeDisposable().add(getDataManager().requestSearchVideoList(
                bookName,
                orderType,
                pageNo,
                PAGE_SIZE
        ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                            // Loading is hidden for every delivered response, before the status is
                            // checked.
                            getMvpView().hideLoading();
                            if (responseBean.getStatus() == 1) {
                                getMvpView().onRequestSearchVideoList(responseBean.getData(), responseBean.getPages());
                            } else if (!onErrorStatus(responseBean.getStatus())) {
                                getMvpView().onError(R.string.network_error_toast);
                            }
                        }
                        , throwable -> getMvpView().onError(R.string.network_error_toast)
                ));
    }

    @Override
    public void requestSearchVideoList(String orderType, int pageNo) {
        // Passes an empty book name, so the list is requested by order type alone.
        requestSearchVideoList("", orderType, pageNo);
    }

}
