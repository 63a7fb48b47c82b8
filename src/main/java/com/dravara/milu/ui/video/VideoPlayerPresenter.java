/*
 * Fetches the video list for the player screen and keeps the flag that decides whether the
 * first-visit guide is shown. requestVideoData runs the request on the IO scheduler, delivers the
 * result on the UI scheduler, and passes the list to the view only when the status is 1.
 */
package com.dravara.milu.ui.video;

import com.dravara.milu.R;
import com.dravara.milu.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class VideoPlayerPresenter<V extends IVideoPlayerContract.IVideoPlayerView>
        extends BasePresenter<V> implements IVideoPlayerContract.IVideoPlayerPresenter<V> {

    VideoPlayerPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void requestVideoData(String conditions, int videoId) {
        // The disposable is added to the base class's composite, which ties the request to the
        // presenter's lifetime.
        Disposable disposable = getDataManager()
                .requestVideoDetailList(conditions, getDataManager().getSessionId(), videoId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBean -> {
                    getMvpView().hideLoading();
                    if (responseBean.getStatus() == 1) {
                        getMvpView().onRequestVideoData(responseBean.getData());
                    } else if (!onErrorStatus(responseBean.getStatus())) {
                        getMvpView().onError(R.string.network_error_toast);
                    }
                }, throwable -> getMvpView().onError(R.string.network_error_toast));
        getCompositeDisposable().add(disposable);
    }

    @Override
    public boolean firstView() {
        // Defaults to true, so a fresh install shows the guide until disableFirstView stores
        // false.
        return getDataManager().getBooleanValue("firstViewVideo", true);
    }

    @Override
    public void disableFirstView() {
        getDataManager().putBooleanValue("firstViewVideo", false);
    }
}
